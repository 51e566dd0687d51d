/*
 * Starts main unregistered and checks that its title says 未注册 and that QiMenPic is the first child
 * of the content frame.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void startsUnregisteredAndShowsTheChartView() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        assertTrue(activity.getTitle().toString().contains("未注册"));
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof QiMenPic);
    }
}
