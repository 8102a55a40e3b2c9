/*
 * Static helpers for the app's cache and image files. They read and write UTF-8 text files, save
 * streams, and delete or measure directory trees recursively. They also build cache file names
 * from image URLs, and rotate, scale down and JPEG-compress bitmaps. Most I/O failures are printed
 * and turned into null or a silent return rather than thrown.
 */
package cn.welbedor.android.app.cachefile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/** 缓存文件与图片文件的读写 (目录由 IntelligentCommunityApplication 设置). */
public class FileManager {
	public static String FILEPATH;
	public static String IMAGE_PATH;

	/** 读取整个文件为 UTF-8 文本, 不存在时返回 null. */
	public static String readFileByByte(String path) {
		try {
			File f = new File(path);
			if (!f.isFile()) {
				return null;
			}
			InputStream in = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of file, which ends the loop. The loop copies the whole file
			// into memory before decoding.
			for (int n; (n = in.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String readFileByLines(String path) {
		return readFileByByte(path);
	}

	public static void saveJsonFileToSD(String text, String dir, String name) {
		try {
			// Missing parent directories are created first. Any failure is printed but not
			// reported to the caller.
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除目录及其中全部文件. */
	public static void deleteAllFile(String dir) {
		File f = new File(dir);
		// listFiles returns null for a plain file, which stops the recursion there.
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				deleteAllFile(c.getPath());
			}
		}
		// The children are removed first, so a directory is empty by the time it is deleted. A
		// failed delete is ignored.
		f.delete();
	}

	/** 目录或文件的大小, 单位 MB. */
	public static float getFileSize(File f) {
		File[] files = f.listFiles();
		if (files == null) {
			// The size is in MB, dividing by 1048576 (1024 × 1024): a 5242880-byte file gives 5.0.
			// Directory totals add up the sizes of all their files.
			return f.length() / 1048576f;
		}
		float size = 0;
		for (File c : files) {
			size += getFileSize(c);
		}
		return size;
	}

	public static Bitmap getBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 由图片地址得到缓存文件名. */
	public static String getBitmapName(String url) {
		// Keeps the text after the last slash and turns every character other than an ASCII
		// letter, digit, underscore, dot or hyphen into "_". For example, ".../b c.jpg" becomes
		// "b_c.jpg".
		return url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "_");
	}

	public static String getHeadBitmapName(String path) {
		// The millisecond timestamp gives each call its own name, so the same path saved twice
		// does not overwrite the first file.
		return "head_" + System.currentTimeMillis() + "_" + getBitmapName(path);
	}

	/** 保存到 dir/name, 返回文件路径, 失败返回 null. */
	public static String saveInputStreamToSdCard(InputStream in, String dir, String name) {
		try {
			new File(dir).mkdirs();
			File f = new File(dir, name);
			try {
				FileOutputStream out = new FileOutputStream(f);
				try {
					byte[] buf = new byte[4096];
					// The input stream is closed in the outer finally even if opening the output
					// file fails.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return f.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按角度旋转并缩小到 width x height 以内, 压缩为 JPEG. */
	public static ByteArrayInputStream scaleImg(Bitmap bm, int width, int height, int degree) {
		if (bm == null) {
			return null;
		}
		// The scale is capped at 1, so images are only ever shrunk. For example, 2000×1000 fitted
		// into 800×800 gives min(0.4, 0.8) = 0.4, which is 800×400.
		float scale = Math.min(1f, Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight()));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		// The rotation is applied after scaling, so width and height above refer to the image
		// before it is rotated.
		m.postRotate(degree);
		Bitmap out = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		out.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		return new ByteArrayInputStream(bos.toByteArray());
	}

	public static ByteArrayInputStream scaleImg2(Bitmap bm, int width, int height, int degree) {
		return scaleImg(bm, width, height, degree);
	}

	public static int readPictureDegree(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only EXIF orientations 90, 180 and 270 map to degrees. Every other orientation, or a
			// file that cannot be read, gives 0.
			return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 按需缩小采样读取图片. */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = 1;
		// The sample size doubles while the halved size still meets the request in both
		// directions. For 4000×3000 with a request of 800×600, this gives 2, then 4 (1000×750),
		// and stops before 8 (500 < 800). The file is then decoded at 1000×750.
		while (o.outWidth / (o.inSampleSize * 2) >= reqWidth && o.outHeight / (o.inSampleSize * 2) >= reqHeight) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}
}
