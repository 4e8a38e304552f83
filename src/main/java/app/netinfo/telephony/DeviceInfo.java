/*
 * Value holder for the model, SDK string, release and brand that TelephonyInfo.getDeviceInfo
 * copies from Build; toString labels the release as release_num.
 */
package app.netinfo.telephony;

public class DeviceInfo {

	private String model;
	private String sdk;
	private String release;
	/**
	 * ReflectiveTelephony.getDefaultSubscriptionId lower-cases this value, so it must be non-null
	 * when read there.
	 */
	private String brand;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSdk() {
		return sdk;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}


	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" model: " + model);
		buffer.append(" sdk: " + sdk);
		buffer.append(" release_num: " + release);
		buffer.append(" brand: " + brand);
		return buffer.toString();
	}
}
