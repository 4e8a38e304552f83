package com.huawei.mlab;

public class vMOS {

	/**
	 * This method is used to print the version information of the vMOS algorithm library.
	 */
    public native void print_versions_infomation();

    /**
	 * This method is used to calculate the vMOS value.
	 *
	 * @param final_video_statistics
	 * @param number_of_videos
	 * @return the calculated scores
	 */
	public native double[] mCalcVMOSValue_Full(VideoFullInfo[] final_video_statistics,int number_of_videos);

    static {
		// This runs once, on first use of the class. If libvMOS_V301.so cannot be loaded, class
		// initialisation fails with UnsatisfiedLinkError, and neither native method can be called.
		System.loadLibrary("vMOS_V301");
	}
}
