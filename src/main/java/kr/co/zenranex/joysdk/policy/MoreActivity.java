/*
 * Full-screen viewer for one policy text: it reads the title and body strings from the launching
 * intent's extras, using Policy's bundle keys, and puts them into two text views of its layout.
 */
package kr.co.zenranex.joysdk.policy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.base.BaseActivity;

public class MoreActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SDK.Common.getLayoutId("joy_policy_more"));

		Intent intent = getIntent();
		
		TextView title = (TextView)findViewById(SDK.Common.getResourceId("joy_policy_more_header"));
		TextView contents = (TextView)findViewById(SDK.Common.getResourceId("joy_policy_more_textview"));
	
		title.setText(intent.getStringExtra(Policy.BUNDLE_EXTRA_TITLE));
		contents.setText(intent.getStringExtra(Policy.BUNDLE_EXTRA_CONTENTS));
	}
}
