package kr.co.zenranex.joysdk.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.zenranex.joysdk.SDK;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    @Test
    public void showAfterAgreementClosesAtOnceWithoutScreen() {
        Application app = RuntimeEnvironment.getApplication();
        SDK.Policy.setAgreePolicy(app, true);
        final int[] closed = {0};

        SDK.Policy.show(app, () -> closed[0]++);

        assertEquals(1, closed[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
