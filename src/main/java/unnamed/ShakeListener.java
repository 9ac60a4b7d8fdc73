/*
 * Single-method callback that ShakeDetector calls once per detected shake.
 */
package unnamed;

/**
 * Told by {@link ShakeDetector} when the phone is shaken.
 */
public interface ShakeListener {

	void onShake();
}
