/*
 * Checks InputConfigWrapper equality and hashing by the wrapped configuration, and that
 * EmptyListener can be used as a Listener.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.ImageFormat;
import android.hardware.camera2.params.InputConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputConfigWrapperTest {

    @Test
    public void wrappersOfOneConfigurationAreEqual() {
        InputConfiguration configuration = new InputConfiguration(640, 480, ImageFormat.YUV_420_888);
        InputConfigWrapper wrapper = new InputConfigWrapper(configuration);
        // Two wrappers of the same configuration are equal and share a hash code. A different
        // size, or an object of another type, is not equal.
        assertEquals(wrapper, new InputConfigWrapper(configuration));
        assertEquals(wrapper.hashCode(), new InputConfigWrapper(configuration).hashCode());
        assertNotEquals(wrapper, new InputConfigWrapper(new InputConfiguration(320, 240, ImageFormat.YUV_420_888)));
        assertNotEquals(wrapper, new Object());
    }

    @Test
    public void emptyListenerStandsForAListener() {
        // Only checks that an EmptyListener can be assigned to a Listener and keeps its own class.
        Listener listener = new EmptyListener();
        assertEquals(EmptyListener.class, listener.getClass());
    }
}
