package net.valmetec.CallerNameTalkerFree.Settings.panicswitch;

/**
 * The listener interface for receiving accelerometer events.
 * The class that is interested in processing an accelerometer
 * event implements this interface.
 */
public interface AccelerometerListener {

	/**
	 * onAccelerationChanged .
	 *
	 * @param x the x
	 * @param y the y
	 * @param z the z
	 */
	public void onAccelerationChanged(float x, float y, float z);

	/**
	 * onShake .
	 *
	 * @param force the force
	 */
	public void onShake(float force);

}
