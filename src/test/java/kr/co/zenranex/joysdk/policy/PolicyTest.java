/*
 * Checks SDK.Policy without its screen. show after a stored agreement calls the close callback at
 * once and starts nothing. The two text requests and the agreement request reach the local server
 * through Retrofit callbacks. Each callback appends either the body or the Throwable to answers.
 * The requests run one at a time, each awaited, so the list holds the service text, then the
 * privacy text, then the response code.
 */
package kr.co.zenranex.joysdk.policy;

import static kr.co.zenranex.joysdk.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import kr.co.zenranex.joysdk.SDK;
import kr.co.zenranex.joysdk.TestSupport;
import kr.co.zenranex.joysdk.common.DeviceInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showAfterAgreementClosesAtOnceWithoutScreen() {
        SDK.Policy.setAgreePolicy(app, true);
        // A one-element array lets the lambda count calls.
        final int[] closed = {0};

        // With the agreement stored, the callback runs before show returns, so no waiting is
        // needed.
        SDK.Policy.show(app, () -> closed[0]++);

        assertEquals(1, closed[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void termsTextsAndAgreementGoThroughTheServer() throws Exception {
        ApiServer server = TestSupport.server();
        DeviceInfo.getInstance().deviceId = "device-policy";
        List<Object> answers = new ArrayList<>();
        // The same callback serves both text requests. A failure is kept as its Throwable, so a
        // failed call makes the String cast below fail.
        Callback<String> text = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                answers.add(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                answers.add(t);
            }
        };

        SDK.Policy.requestContentsServicePolicy(text);
        // Each request is awaited before the next one, so the position of every answer in the list
        // is fixed.
        await(() -> answers.size() == 1);
        SDK.Policy.requestContentsPrivacyPolicy(text);
        await(() -> answers.size() == 2);
        SDK.Policy.requestSavingAgreement(app, true, new Callback<PolicyResponseData>() {
            @Override
            public void onResponse(Call<PolicyResponseData> call, Response<PolicyResponseData> response) {
                answers.add(response.body().Code);
            }

            @Override
            public void onFailure(Call<PolicyResponseData> call, Throwable t) {
                answers.add(t);
            }
        });
        await(() -> answers.size() == 3);

        assertTrue(((String) answers.get(0)).startsWith("Terms of Service"));
        assertTrue(((String) answers.get(1)).startsWith("Privacy Policy"));
        // The saved agreement is answered with Code 0.
        assertEquals(0, answers.get(2));
        // The server stores the agreement under the device id set on DeviceInfo.
        assertTrue(server.agreements.get("device-policy").get("agree").getAsBoolean());
    }
}
