/*
 * Finds storage locations for the app and measures, counts and deletes files under them.
 * Shared-storage paths join the external storage root, APP_DIR_SUFFIX and a subdirectory. When
 * that fails, they fall back to a volume found through reflective StorageManager calls
 * (getRemovableStoragePath and its private helpers). File lookups also try a /mnt scan in
 * findPhotoDir, which ends at the app's files directory. getDirSize, getFileCount and
 * deleteDirectory recurse over File.listFiles, and getFormattedDirSize passes getDirSize through
 * formatSize.
 */
package com.unicom.wotv.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.unicom.wotv.WOTVApplication;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

/**
 * APP_DIR_SUFFIX is computed at class initialisation from WOTVApplication.getInstance(), so that
 * instance must exist before any member of this class is first used.
 */
public class StorageUtils {
	
	/** 应用目录后缀，形如 /包名/ **/
	private static final String APP_DIR_SUFFIX = "/" + WOTVApplication.getInstance().getPackageName()+"/";
	
	/**
	 * Throws even when called through reflection, so the class is used only through its static
	 * methods.
	 */
	private StorageUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡的路径
	 * 
	 * @return 返回当前系统的sd卡的路径
	 */
	public static String getExternalStoragePath() {
		// The result always ends with File.separator, which getAvailableSpace relies on for its
		// prefix test.
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
	}

	/**
	 * 获取外部存储的可用空间，未挂载时返回0
	 */
	public static long getExternalAvailableSize() {
		long availableSpare = 0;
		if (isExternalStorageMounted()) {
		StatFs statfs = new StatFs(getExternalStoragePath());
		// Four blocks are held back before converting to bytes, so 1000 free blocks of 4096 bytes
		// report 996 × 4096 = 4,079,616. The product is computed as long.
		long nAvailableCount = statfs.getAvailableBlocks() - 4;
		availableSpare = nAvailableCount * statfs.getBlockSize();
		}
		return availableSpare;
	}

	/**
	 * 获取指定路径所在存储设备的可用空间。以外部存储目录的绝对路径为前缀时取外部存储，否则取数据分区
	 */
	public static long getAvailableSpace(String path) {
		String basePath = Environment.getDataDirectory().getAbsolutePath();
		// Matches only paths under the external root including its trailing separator. Any other
		// path is measured on the data partition, with the same four-block reserve.
		if (path.startsWith(getExternalStoragePath())) {
			basePath = getExternalStoragePath();
		}
		StatFs statfs = new StatFs(basePath);
		long nAvailableCount = statfs.getAvailableBlocks() - 4;
		return (nAvailableCount * statfs.getBlockSize());
	}
    /**
     * 获取应用程序私有的files目录路径
     */
    public static String getAppFilesDir() {
		// Ends with "/" so callers, such as findPhotoDir's fallback, can append a file name
		// directly.
		return WOTVApplication.getInstance().getFilesDir().getAbsolutePath()+"/";
    }
	public static String getOrCreateDir(String subDir){
		try {
			if(TextUtils.isEmpty(subDir)){
				// A null or empty subDir becomes "default". The returned path never has a trailing
				// separator.
				subDir= "default";
			}
			String path="";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			       path = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_DIR_SUFFIX + subDir;
					File file = new File(path);
					try {
						if (!file.exists()) {
							file.mkdirs();
						}
					} catch (Exception e) {
						// Only an exception, not mkdirs returning false, switches to the volume
						// from getRemovableStoragePath. The path is returned even if the directory
						// could not be created.
						if (getRemovableStoragePath() != null ) {
							path = getRemovableStoragePath() + APP_DIR_SUFFIX + subDir;
							file = new File(path);
							if (!file.exists()) {
								file.mkdirs();
							}
						} else {
							path = null;
						}
						e.printStackTrace();
					}
					return path;
			}else{
				// With external storage not mounted, the volume path is used when one is found;
				// otherwise control reaches the final null.
				if (getRemovableStoragePath() != null ) {
					path = getRemovableStoragePath() + APP_DIR_SUFFIX + subDir;
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static String findPhotoDir(String subDir) {
		String photoDir = "";
		String[] storages = (new File("/mnt")).list();
			for (int i = 0; storages != null && i < storages.length; i++) {
				// Skips the /mnt entry equal to the primary external storage path, then takes the
				// first entry that has DCIM, dcim or Pictures. Because subDir is joined as given,
				// callers pass it with a trailing slash.
				if (!("/mnt/" + storages[i]).equals(Environment
						.getExternalStorageDirectory().getAbsolutePath())) {
					if ((new File("/mnt/" + storages[i] + "/DCIM")).exists()) {
						photoDir = "/mnt/" + storages[i] + APP_DIR_SUFFIX + subDir;
						break;
					}
					if ((new File("/mnt/" + storages[i] + "/dcim")).exists()) {
						photoDir = "/mnt/" + storages[i] + APP_DIR_SUFFIX + subDir;
						break;
					}

					File file = new File("/mnt/" + storages[i] + "/Pictures");
					if (file.exists()) {
						photoDir = "/mnt/" + storages[i] + APP_DIR_SUFFIX + subDir;
						break;
					}
				}
			}
		// With no matching /mnt entry, or an unreadable /mnt, the app's files directory is used.
		if ("".equals(photoDir)) {
			photoDir = getAppFilesDir();
		}
		return photoDir;
	}
	
	
	/**
	 * Walks the volumes returned by reflection and returns the path of the last one that is not
	 * reported removable and whose state is MEDIA_MOUNTED. Null means none qualified or a lookup
	 * failed.
	 */
	public static String getRemovableStoragePath() {
		String path = null;
		try {
			StorageManager mStorageManager = (StorageManager) WOTVApplication.getInstance().getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
			if (mStorageManager == null)
				return null;

			Object[] volumeList = getVolumeList(mStorageManager);
			if (volumeList == null)
				return null;

			for (Object vol : volumeList) {
				// isVolumeRemovable returns false when reflection fails, so such volumes are kept
				// as candidates.
				if (isVolumeRemovable(vol))
					continue;

				String volumePath = getVolumePath(vol);

				String volumeState = getVolumeState(volumePath, mStorageManager);
				// A null state ends the scan at once and returns the path kept from earlier
				// iterations, possibly null.
				if (volumeState == null)
					return path;
				
				
				if (!volumeState.equals(Environment.MEDIA_MOUNTED)) {
					continue;
				}

				
				// Later qualifying volumes overwrite earlier ones, so the last one wins.
				path = volumePath;
			}

		} catch (Exception e) {
			path = null;
		}
		return path;
	}
	
	private static Object[] getVolumeList(StorageManager mStorageManager) {
		Method getVolumeList;
		Object[] volumeList = null;
		try {
			// The method is looked up by name and invoked reflectively. Any failure is printed and
			// gives null, which the caller turns into a null path.
			getVolumeList = StorageManager.class.getMethod("getVolumeList");
			getVolumeList.setAccessible(true);
			volumeList = (Object[]) getVolumeList.invoke(mStorageManager);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return volumeList;
	}

	private static boolean isVolumeRemovable(Object o) {
		Class<?> storageVolumeClazz = null;
		Method isRemovable = null;
		
		boolean result = false;
		
		try {
			storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			isRemovable = storageVolumeClazz.getMethod("isRemovable");
			// Same reflective pattern on StorageVolume; any failure gives false.
			result = (Boolean) isRemovable.invoke(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private static String getVolumePath(Object o) {
		Class<?> volume = null;
		Method getPath = null;
		String path = null;
		
		try {
			volume = Class.forName("android.os.storage.StorageVolume");
			getPath = volume.getMethod("getPath");
			// Any reflective failure gives a null path, which is then passed to getVolumeState.
			path = (String)getPath.invoke(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return path;
	}
	
	private static String getVolumeState(String volumePath, StorageManager mStorageManager) {
		Method getVolumeState = null;
		String state = null;
		
		try {
			getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
			// Any reflective failure gives null, which ends the scan in getRemovableStoragePath.
			state = (String)getVolumeState.invoke(mStorageManager, volumePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return state;
	}
	public static String  findExistingFile(String subDir,String fileName) {
		// A non-empty subDir gets a trailing "/" so both candidate directories can be joined with
		// fileName by plain concatenation.
		if(subDir==null || "".equals(subDir) ){
			subDir="";
		}else{
			subDir=subDir+"/";
		}
		String state = Environment.getExternalStorageState();
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ APP_DIR_SUFFIX + subDir;
		String photoDir = findPhotoDir(subDir);

		File file;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(path, fileName);
			if (file.exists()) {
				path = path + fileName;
			} else {
				// When both candidate directories are the same, the second check is skipped and ""
				// is returned.
				if (path.equals(photoDir)) {
					path = "";
				} else {
					file = new File(photoDir, fileName);
					if (file.exists()) {
						path = photoDir + fileName;
					} else {
						path = "";
					}
				}
			}
		} else {
			// With external storage not mounted, only the /mnt or files-directory candidate is
			// checked. The result is a full path, or "" when the file is missing.
			file = new File(photoDir, fileName);
			if (file.exists()) {
				path = photoDir + fileName;
			} else {
				path = "";
			}
		}
		return path;
	}
    /**
     * 取得文件夹大小,返回已格式化后的结果
     */
    public static String getFormattedDirSize(File f) {
        long size = 0;
        String toShow = "";
        try {
            // Any exception from the walk gives "" instead of a size.
            size = getDirSize(f);
            toShow = formatSize(size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return toShow;
    }
    /**
     * 取得文件夹大小
     */
    public static long getDirSize(File f) throws Exception {
        long size = 0;
        // listFiles returns null for a path that is not a readable directory. The loop then
        // throws, and the exception propagates to the caller.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }
    /**
     * 取得文件大小
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            // The stream is opened and closed only around the length read. An open failure throws
            // to the caller.
            fis = new FileInputStream(file);
            // The size is taken from the file length. A missing file gives
            // 0.
            size = file.length();
            fis.close();
        } else {
            System.out.println("文件不存在");
        }
        return size;
    }
    /**
     * 转换文件大小
     */
    public static String formatSize(long length) {
        // "#.00" always shows two decimals but may omit the integer part. So 1536 gives "1.50K",
        // 512 gives "512.00B", and 0 gives ".00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String back = "";
        if (length < 1024) {
            back = df.format((double) length) + "B";
        } else if (length < 1024 * 1024) {
            back = df.format((double) length / 1024) + "K";
        } else if (length < 1024 * 1024 * 1024) {
            back = df.format((double) length / (1024 * 1024)) + "M";
        } else {
            back = df.format((double) length / (1024 * 1024 * 1024)) + "G";
        }
        return back;
    }
    /**
     * 递归求取目录文件个数
     */
    public static long getFileCount(File f) {
        long count = 0;
        File flist[] = f.listFiles();
        // Starts from the number of direct entries. Each subdirectory adds its own count minus one
        // for itself, so a folder holding a.txt and sub/ with two files gives 2 + 2 − 1 = 3,
        // counting files only.
        count = flist.length;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                count = count + getFileCount(flist[i]);
                count--;
            }
        }
        return count;
    }
    /**
     * 删除单个文件
     * @param filePath 文件完整绝对路径
     */
    public static boolean deleteFile(String filePath) {
	    	File file = new File(filePath);
	        // 路径为文件且存在则进行删除
	    	boolean flag = false;
	        // Only an existing regular file is deleted; a directory or missing path gives false.
	        if (file.isFile() && file.exists()) {
	            flag = file.delete();
	        }
	        return flag;
    }
    /**
     * 删除指定目录及其下所有文件
     * @param dirPath 目录完整绝对路径
     */
    public static boolean deleteDirectory(String dirPath) {
    	 // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if(!dirPath.endsWith(File.separator)){
        	 dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Stops at the first entry that cannot be deleted and returns false, leaving the entries
        // already deleted gone and the rest in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag =  deleteFile(files[i].getAbsolutePath());
                if (!flag){
                	break;
                }
            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag){
                	break;
                } 
            }
        }
        if (!flag) {
        	return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
        	return true;
        }
        else {
        	return false;
        }
    }
}
