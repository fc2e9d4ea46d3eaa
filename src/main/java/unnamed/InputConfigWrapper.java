/*
 * Adapts a camera2 InputConfiguration to InputConfigSpec, delegating equality, hashing and text to
 * the wrapped object.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.Objects;

public class InputConfigWrapper implements InputConfigSpec {

	 public final InputConfiguration mInputConfiguration;

	 public InputConfigWrapper(Object inputConfiguration) {
		  // The cast throws ClassCastException for any non-null argument that is not an
		  // InputConfiguration.
		  mInputConfiguration = (InputConfiguration) inputConfiguration;
	 }

	 @Override
	 public final boolean equals(final Object obj) {
		  if(!(obj instanceof InputConfigSpec)) {
				return false;
		  }
		  InputConfigWrapper other = (InputConfigWrapper) obj;
		  return Objects.equals(mInputConfiguration, other.mInputConfiguration);
	 }

	 @Override
	 public final int hashCode() {
		  // Agrees with equals, since both rest only on the wrapped configuration.
		  return mInputConfiguration.hashCode();
	 }

	 @Override
	 public final String toString() {
		  return mInputConfiguration.toString();
	 }
}
