package id.dalvaro.khanza;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import id.dalvaro.khanza.core.activity.BlankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void blank() {
        BlankActivity a = Robolectric.buildActivity(BlankActivity.class).setup().get();
        assertNotNull(a.getWindow());
        System.out.println("APP=" + RuntimeEnvironment.getApplication().getClass());
    }
}
