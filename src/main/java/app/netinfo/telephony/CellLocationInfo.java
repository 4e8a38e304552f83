/*
 * Plain holder for a cell's country code, network code, location area and cell id, with toString
 * joining all four on one line for logging.
 */
package app.netinfo.telephony;

public class CellLocationInfo {
	private int mcc;
	private int mnc;
	// 基站编号
	private int cid;
	/**
	 * Kept as a String because the CDMA form built by ReflectiveTelephony is a
	 * "networkId-systemId" pair rather than a single number.
	 */
	private String lac;

	public int getMcc() {
		return mcc;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public int getMnc() {
		return mnc;
	}

	public void setMnc(int mnc) {
		this.mnc = mnc;
	}

	public String getLac() {
		return lac;
	}

	public void setLac(String lac) {
		this.lac = lac;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" mcc: " + mcc);
		buffer.append(" mnc: " + mnc);
		buffer.append(" lac: " + lac);
		buffer.append(" cid: " + cid);
		return buffer.toString();
	}

}
