/*
 * Tests how Text.getText chooses its language: a code longer than two letters keeps its first two,
 * so "ko_KR" gives Korean, and any other language gives the English text.
 */
package kr.co.zenranex.joysdk.text;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.zenranex.joysdk.SDK;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    @Before
    public void setUp() {
        SDK.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void longLanguageCodeKeepsItsFirstTwoLetters() {
        SDK.setLanguage("ko_KR");
        assertEquals("오늘 하루 보지 않기", Text.getText(1));
    }

    @Test
    public void otherLanguagesFallBackToEnglish() {
        SDK.setLanguage("fr");
        assertEquals("Don't show again today", Text.getText(1));
        // "zh_TW" shows that a two-letter prefix with no text of its own also gives English.
        SDK.setLanguage("zh_TW");
        assertEquals("Don't show again today", Text.getText(1));
    }
}
