/*
 * Edits a saved set of SDK test settings and applies them when the screen closes. getSavedData
 * loads one TestData object from a JSON string preference, and onCreate binds spinners, a checkbox
 * and text fields, then fills them from that object through getData. Spinner listeners write each
 * later pick straight into mCurrentData, but text fields and the checkbox are read only in
 * onDestroy. onDestroy pushes all values into SDK and DeviceInfo, re-runs SDK.initialize, and
 * saves the JSON back, so edits persist only when the activity is destroyed.
 */
package kr.co.zenranex.joysdk.setting;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.banner.BannerShown;
import kr.co.zenranex.joysdk.common.DeviceInfo;
import kr.co.zenranex.joysdk.common.PreferenceSet;

public class SettingActivity extends Activity {

    /**
     * Each spinner is bound by resource name in onCreate, and its listener maps a position to a
     * value through a resource array.
     */
    private Spinner mLiveSpinner;
    private Spinner mLoggingSpinner;
    private Spinner mPlatformSpinner;
    private Spinner mMarketSpinner;
    private Spinner mOrientationSpinner;
    private Spinner mLanguageSpinner;
    private Spinner mNationSpinner;
    private EditText mGameEditText;
    private CheckBox mNationCheckBox;
    private Button mBannerReset;

    private EditText mUserNoEditText;

    private EditText mUserNameEditText;

    private EditText mWorldIdEditText;

    private EditText mServerIdEditText;

    private EditText mCharacterKeyEditText;

    // Selection callbacks fired while the spinners are first set up are ignored until this count is reached.
    private int mItemListenerCheckCount = -1;
    /**
     * There are seven spinners. If each reports its first selection once, the count goes from -1
     * to 6 and every one is ignored. The next selection brings it to 7 and is applied.
     */
    private static int MAX_SPINNER_COUNT = 7;

    /**
     * Set in getSavedData before any view is bound, so it is never null once the listeners or
     * onDestroy use it. It is the only model that the listeners, getData and onDestroy share.
     */
    private TestData mCurrentData;


    /**
     * Field defaults apply only when no saved JSON could be parsed. Gson writes and reads every
     * field here, so renaming a field stops older saved values from loading into it.
     */
    class TestData {
        public int mIsLive = 0;
        public int mIsLogging = 1;
        public int mGameId = 1002;
        public int mPlatformId = 1;
        public int mMarketId = 1;
        public int mOrientation = 1;

        public int mWorldId = 1;
        public int mServerId = 1;
        public String mCharacterKey = "1";
        public String mUserNo = "777";
        public String mUserName = "sampleuser";

        public String mLanguageCode = "ko";
        public String mCarrierCode = "45001";
        public boolean mUseLocalCountryCode = false;

        public String mLocalCountryCode = "KR";

        /**
         * Serializes every field of this object with Gson into the string that saveData stores.
         */
        public String makeJsonString()
        {
            Gson gson = new Gson();
            String json = gson.toJson(this);
            return json;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name through SDK.Common instead of a generated R constant.
        setContentView(SDK.Common.getLayoutId("joy_setting"));

		mItemListenerCheckCount = -1;
        // Must run before getData at the end of onCreate, which reads mCurrentData to fill the
        // views.
        getSavedData();

        mLiveSpinner = (Spinner) findViewById(SDK.Common.getResourceId("spinner_is_live"));
        mLiveSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					// The array is read on every accepted pick and indexed by position, so it must
					// have at least as many entries as the spinner has items.
					int[] isLiveValues = getResources().getIntArray(SDK.Common.getResourceId("is_live_values", "array"));
					mCurrentData.mIsLive = isLiveValues[position];

					Toast.makeText(getApplicationContext(), "" + mCurrentData.mIsLive, Toast.LENGTH_SHORT).show();
				}
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mLoggingSpinner = (Spinner)findViewById(SDK.Common.getResourceId("spinner_is_logging"));
        // This selection is replaced later by getData, which sets the position from the saved
        // mIsLogging.
        mLoggingSpinner.setSelection(SDK.isLogging ? 1 : 0);
        mLoggingSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					int[] isLoggingValues = getResources().getIntArray(SDK.Common.getResourceId("is_logging_values", "array"));
					mCurrentData.mIsLogging = isLoggingValues[position];

					Toast.makeText(getApplicationContext(), "" + mCurrentData.mIsLogging, Toast.LENGTH_SHORT).show();
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // The game id has no listener. Its text is parsed only in onDestroy.
        mGameEditText = (EditText) findViewById(SDK.Common.getResourceId("edittext_game_id"));
        mPlatformSpinner = (Spinner) findViewById(SDK.Common.getResourceId("spinner_platform_id"));
        mPlatformSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					int[] platformIds = getResources().getIntArray(SDK.Common.getResourceId("platform_id_values", "array"));
					mCurrentData.mPlatformId = platformIds[position];

					Toast.makeText(getApplicationContext(), "" + mCurrentData.mPlatformId, Toast.LENGTH_SHORT).show();
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        mMarketSpinner = (Spinner) findViewById(SDK.Common.getResourceId("spinner_market_id"));
        mMarketSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					int[] marketIds = getResources().getIntArray(SDK.Common.getResourceId("market_id_values", "array"));
					mCurrentData.mMarketId = marketIds[position];

					Toast.makeText(getApplicationContext(), "" + mCurrentData.mMarketId, Toast.LENGTH_SHORT).show();
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        mOrientationSpinner = (Spinner) findViewById(SDK.Common.getResourceId("spinner_orientation"));
        mOrientationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					int[] orientation= getResources().getIntArray(SDK.Common.getResourceId("orientation_values", "array"));
					mCurrentData.mOrientation = orientation[position];

					Toast.makeText(getApplicationContext(), "" + mCurrentData.mOrientation, Toast.LENGTH_SHORT).show();

                    // Position 0 is portrait and any other position is sensor landscape. This
                    // mirrors the portrait check in getData.
                    if( position == 0 ) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        mLanguageSpinner = (Spinner) findViewById(SDK.Common.getResourceId("spinner_language"));
        mLanguageSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					String[] language = getResources().getStringArray(SDK.Common.getResourceId("language_values", "array"));
					mCurrentData.mLanguageCode = language[position];

					Toast.makeText(getApplicationContext(), mCurrentData.mLanguageCode, Toast.LENGTH_SHORT).show();
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        mNationSpinner = (Spinner) findViewById(SDK.Common.getResourceId("spinner_nation"));
        mNationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mItemListenerCheckCount = mItemListenerCheckCount + 1;
				if( mItemListenerCheckCount >= MAX_SPINNER_COUNT )
				{
					// The carrier and local country arrays are indexed by the same position, so
					// their entries must stay in the same order.
					String[] nation = getResources().getStringArray(SDK.Common.getResourceId("nation_values", "array"));
					mCurrentData.mCarrierCode = nation[position];
					
					String[] countryCode = getResources().getStringArray(SDK.Common.getResourceId("local_country_code", "array"));
					// The SDK value changes right away here. onDestroy sets it again from
					// mCurrentData.
					SDK.mLocalCountryCode = countryCode[position];
					mCurrentData.mLocalCountryCode = SDK.mLocalCountryCode;

					Toast.makeText(getApplicationContext(), mCurrentData.mCarrierCode, Toast.LENGTH_SHORT).show();
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mNationCheckBox = (CheckBox)findViewById(SDK.Common.getResourceId("checkbox_nation"));
        
        mBannerReset = (Button)findViewById(SDK.Common.getResourceId("button_banner_reset"));
        mBannerReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reset acts as soon as the button is tapped, not when the screen closes.
				BannerShown.removeAll(getApplicationContext());
				SDK.Policy.removeAll(getApplicationContext());
				
			}
		});


        mUserNoEditText = (EditText)findViewById(SDK.Common.getResourceId("edittext_user_no"));

        mUserNameEditText = (EditText)findViewById(SDK.Common.getResourceId("edittext_user_name"));

        mWorldIdEditText = (EditText)findViewById(SDK.Common.getResourceId("edittext_world_id"));

        mServerIdEditText = (EditText)findViewById(SDK.Common.getResourceId("edittext_server_id"));

        mCharacterKeyEditText = (EditText)findViewById(SDK.Common.getResourceId("edittext_character_key"));


        // Runs after every listener is attached, so the setSelection calls inside it count toward
        // mItemListenerCheckCount.
        getData();
    }

    /**
     * mIsLive is used as a position as it stands. Market and orientation ids become positions by
     * subtracting one, so market id 1 selects position 0. Platform, language and nation are found
     * by searching their value arrays.
     */
    private void getData() {
		mLiveSpinner.setSelection(mCurrentData.mIsLive);
        mLoggingSpinner.setSelection(mCurrentData.mIsLogging);
        mGameEditText.setText( "" + mCurrentData.mGameId );
        mPlatformSpinner.setSelection( getPlatformIndex() );
        mMarketSpinner.setSelection( mCurrentData.mMarketId - 1 );
        mOrientationSpinner.setSelection( mCurrentData.mOrientation - 1);
        mLanguageSpinner.setSelection( getLanguageIndex() );
        mNationSpinner.setSelection( getNationIndex() );
        mNationCheckBox.setChecked(mCurrentData.mUseLocalCountryCode);

        mUserNoEditText.setText(mCurrentData.mUserNo);
        mUserNameEditText.setText(mCurrentData.mUserName);
        mWorldIdEditText.setText("" + mCurrentData.mWorldId);
        mServerIdEditText.setText("" + mCurrentData.mServerId);
        mCharacterKeyEditText.setText(mCurrentData.mCharacterKey);

        // Requests portrait when the saved orientation equals SDK.POTRAIT_ORIENTATION, and sensor
        // landscape for any other value.
        if( mCurrentData.mOrientation == SDK.POTRAIT_ORIENTATION ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }

    /**
     * Returns the first position whose carrier code equals the saved one, or 0 when none matches.
     * With no match, the first nation is shown.
     */
    private int getNationIndex() {
        String[] values = getResources().getStringArray(SDK.Common.getResourceId("nation_values", "array"));
        for( int i = 0; i < values.length; i++ ) {
            if( values[i].equals(mCurrentData.mCarrierCode ) ) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Matches the saved platform id against the int array. An unknown id falls back to position 0.
     */
    private int getPlatformIndex() {
        int[] values = getResources().getIntArray(SDK.Common.getResourceId("platform_id_values", "array"));
        for( int i = 0; i < values.length; i++ ) {
            if( values[i] == mCurrentData.mPlatformId ) {
                return i;
            }
        }

        return 0;
    }

    private int getLanguageIndex() {
        String[] values = getResources().getStringArray(SDK.Common.getResourceId("language_values", "array"));
        for( int i = 0; i < values.length; i++ ) {
            // The comparison ignores case, so a saved "KO" selects the entry "ko".
            if( values[i].toUpperCase().equals(mCurrentData.mLanguageCode.toUpperCase() ) ) {
                return i;
            }
        }

        return 0;
    }


    @Override
    protected void onDestroy() {
        // Fields are gathered in this order so the language and the local country values are set
        // before SDK.initialize, and the carrier code after it.
        super.onDestroy();

        // The game id is only read from the text field here, not on edit. A field that holds no
        // decimal integer keeps the last value.
        mCurrentData.mGameId = getInt(mGameEditText, mCurrentData.mGameId);
        mCurrentData.mUseLocalCountryCode = mNationCheckBox.isChecked();

        // The checkbox value goes both into mCurrentData for saving and into SDK for this run.
        SDK.useLocalCountryCode = mNationCheckBox.isChecked();
        SDK.mLocalCountryCode = mCurrentData.mLocalCountryCode;

        DeviceInfo.getInstance().setLanguageCode(mCurrentData.mLanguageCode);

        // The live and logging flags become true only when the stored int is 1. A value of 0, or
        // any other value, gives false.
        SDK.initialize(SDK.mContext, mCurrentData.mGameId, mCurrentData.mPlatformId, mCurrentData.mMarketId, mCurrentData.mIsLive == 1, mCurrentData.mIsLogging == 1, mCurrentData.mOrientation , SDK.getIntializeListener());
        DeviceInfo.getInstance().setCarrierCode(mCurrentData.mCarrierCode);

        // Text values are copied into mCurrentData first so that addCharacterInfo and saveData
        // both see them.
        mCurrentData.mUserNo = mUserNoEditText.getText().toString();
        mCurrentData.mUserName = mUserNameEditText.getText().toString();
        // World and server ids keep their last values the same way.
        mCurrentData.mWorldId = getInt(mWorldIdEditText, mCurrentData.mWorldId);
        mCurrentData.mServerId = getInt(mServerIdEditText, mCurrentData.mServerId);
        mCurrentData.mCharacterKey = mCharacterKeyEditText.getText().toString();

        DeviceInfo.getInstance().addCharacterInfo(mCurrentData.mUserNo, mCurrentData.mUserName, mCurrentData.mWorldId, mCurrentData.mServerId, mCurrentData.mCharacterKey);

        // Saving comes last so the stored JSON includes the values read from the text fields
        // above.
        saveData();
    }

    /**
     * Returns the parsed text, or the given fallback when parsing fails. "42" gives 42. An empty
     * field, "abc", " 42" with a space, or a number past the int range like "3000000000" all
     * return the fallback.
     */
    private int getInt(EditText editText, int value) {
        try {
            return Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private void getSavedData()
    {
        Gson gson = new Gson();

        // When parsing gives null, the defaults from a new TestData are used instead.
        mCurrentData = gson.fromJson(getJsonData(), TestData.class);
        if( mCurrentData == null )
        {
            mCurrentData = new TestData();
        }
    }

    private void saveData() {
        setJsonData(mCurrentData.makeJsonString());
    }

    /**
     * getJsonData and setJsonData share the preference key, so both must change together.
     */
    private String getJsonData()
    {
        return PreferenceSet.getStringPreference(getApplicationContext(), "test_setting_json");
    }

    private void setJsonData(String json)
    {
        PreferenceSet.setStringPreference(getApplicationContext(), "test_setting_json", json);
    }
}
