/*
 * Static helpers for model files: AES-GCM decryption of a framed file into memory, guarded opening
 * of input streams, clearing, deleting, sizing and zipping of directories, name and extension
 * checks, and saving a downloaded zip with progress callbacks before extracting it. clearDirectory
 * and deleteDirectory call each other to remove a tree and throw on the first failure, while
 * deleteRecursively wraps them and only returns a flag. decryptFile reads through
 * openSafeInputStream, and saveDownloadResponse removes the zip through deleteRecursively after
 * extracting it. notifyDownloadFail reports a download error to an optional listener and callback
 * and into the task's download record.
 */
package com.huawei.hms.objreconstructsdk.data;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FileUtils {

    /**
     * 解密文件
     *
     * @param path 待解密文件
     * @param password 文件解密密钥
     * @return 返回解密文件数据流, or null when it cannot be decrypted
     */
    public static byte[] decryptFile(File path, String password) {
        ByteArrayOutputStream out = null;
        int n = 0;

        // Opening through openSafeInputStream means a rejected path, or a missing, unreadable or
        // directory file, ends in the IOException catch and gives null.
        try (InputStream fis = openSafeInputStream(path)) {
            out = new ByteArrayOutputStream();
            // 文件头：4字节M、1字节V、1字节nonce长度，随后是nonce
            byte[] mBuf = new byte[4];
            n = fis.read(mBuf);
            ModelingLog.logInfo("SignatureUtils", "M = " + n);
            mBuf = new byte[1];
            n = fis.read(mBuf);
            ModelingLog.logInfo("SignatureUtils", "V = " + n);
            // The next single byte is the nonce length, read as an unsigned value, and sizes the
            // nonce array.
            byte[] nonce = new byte[fis.read()];
            n = fis.read(nonce);
            ModelingLog.logInfo("SignatureUtils", "L = " + n);
            // The password is hex text turned into key bytes, so 32 hex characters give a 16-byte
            // key; a length AES rejects makes init throw InvalidKeyException and the method
            // returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(hexToBytes(password), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 128 is the GCM tag length in bits, and the nonce read from the header serves as
                // the IV.
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, nonce),
                    SecureRandom.getInstanceStrong());
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, nonce));
            }
            // Everything after the header is ciphertext, streamed in 2048-byte reads through the
            // cipher into the in-memory buffer, so the whole plaintext ends up in memory.
            CipherOutputStream cipherOutputStream = new CipherOutputStream(out, cipher);
            byte[] bytes = new byte[2048];
            while ((n = fis.read(bytes)) >= 0) {
                cipherOutputStream.write(bytes, 0, n);
            }
            cipherOutputStream.flush();
            // close() runs the cipher's final step, which emits the remaining plaintext, so the
            // buffer is read only after it.
            cipherOutputStream.close();
            return out.toByteArray();
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
            | InvalidAlgorithmParameterException e) {
        }
        // Every caught failure ends here, and null tells it apart from an empty plaintext.
        return null;
    }

    /**
     * 清除某个路径下文件
     *
     * @param directory 路径
     * @throws IOException 操作失败返回异常IOException
     */
    public static void clearDirectory(File directory) throws IOException {
        // 判断传入目录是否存在，并且是否是目录文件
        if (!directory.exists() || !directory.isDirectory()) {
            // A missing path or a regular file throws IllegalArgumentException rather than
            // IOException.
            ModelingLog.logError("FileUtils", "directory does not exist or not a directory");
            throw new IllegalArgumentException();
        }

        //得到当前要删除文件夹里的所有东西
        File[] files = directory.listFiles();
        if (files == null) {
            ModelingLog.logError("FileUtils", "files is null");
            throw new IOException();
        }
        // The loop stops at the first failure, so entries after it stay on disk.
        for (File file : files) {
            try {
                // 判断是否还有子目录，没有就进行删除
                if (file.isDirectory()) {
                    // deleteDirectory clears the subdirectory by calling back into this method and
                    // then removes it, which is how a whole tree is emptied.
                    ModelingLog.logInfo("FileUtils", "file is directory.");
                    // 递归删除子目录
                    deleteDirectory(file);
                } else {
                    if (!file.delete()) {
                        ModelingLog.logError("FileUtils", "Delete File Failed.");
                        throw new IOException();
                    }
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }

    /**
     * Each two hex characters become one byte: "0aff" gives 0x0a and -1, as 0xff narrows to -1.
     * len is half the length, so an odd trailing character is dropped.
     */
    private static byte[] hexToBytes(final String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            String substring = "";
            if (!TextUtils.isEmpty(hexString) && i * 2 >= 0 && i * 2 + 2 <= hexString.length()
                && i * 2 + 2 >= i * 2) {
                try {
                    substring = hexString.substring(i * 2, i * 2 + 2);
                } catch (Exception e) {
                    ModelingLog.logException("SignatureUtils", "substring exception", e);
                }
            }
            // Parsing runs in base 16 and byteValue keeps the low 8 bits; a pair that is not hex
            // throws NumberFormatException.
            result[i] = Integer.valueOf(substring, 16).byteValue();
        }
        return result;
    }

    /**
     * 获取文件名后缀索引
     *
     * @param fullName 完整文件名
     * @return 索引值
     */
    public static int findExtensionIndex(String fullName) {
        // Null gives -1, the same as a name with no extension.
        if (fullName == null) {
            return -1;
        }

        final int dotIndex = fullName.lastIndexOf('.');
        final int slashIndex = fullName.lastIndexOf('/');
        // A dot before the last slash belongs to a directory: "a.b/c" gives -1, while "a/b.c"
        // gives 3. With neither character both indexes are -1, so -1 comes back.
        return slashIndex > dotIndex ? -1 : dotIndex;
    }

    public static Boolean isAlphaNumericName(String fileName) {
        // Only ASCII letters, digits and underscore pass: "model_01" matches, "a-b" and "a.b" do
        // not, and the empty string matches because of *. The pattern is compiled on every call.
        Pattern p = Pattern.compile("^[A-Za-z0-9_]*$");
        return p.matcher(fileName).matches();
    }

    /**
     * 递归删除文件
     *
     * @param target 文件File对象
     * @return 操作成功失败flag
     */
    public static boolean deleteRecursively(File target) {
        if (target == null) {
            return false;
        }
        // Contents go first because File.delete removes only empty directories; a clearing failure
        // is only logged and the delete still runs, giving false if anything was left.
        try {
            if (target.isDirectory()) {
                clearDirectory(target);
            }
        } catch (Exception e) {
            ModelingLog.logErrorMasked("FileUtils", TextBuilder.newBuilder("e:").append(e.getMessage()).toString(), true);
        }
        try {
            return target.delete();
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * 获取文件SHA256
     *
     * @param path 文件路径
     * @return SHA256
     */
    public static String fileSha256(File path) {
        return FileSHA256.fileSHA256Encrypt(path);
    }

    /**
     * 安全打开输入流
     *
     * @param file file
     * @return FileInputStream
     * @throws IOException ex
     */
    public static FileInputStream openSafeInputStream(File file) throws IOException {
        // Checks run on the canonical path, which already resolves . and .. segments; the literal
        // patterns then reject anything still holding them, and the stream is opened on this
        // canonical path rather than on the File.
        String filePath = file.getCanonicalPath();
        boolean pathFlag = filePath == null || filePath.contains("../")
            || filePath.contains("./") || filePath.contains("%00") || filePath.contains(".\\.\\");
        if (pathFlag) {
            throw new IOException("File path illegal");
        }
        // Each failed check throws with its own message: FileNotFoundException for a missing file,
        // plain IOException for a directory or an unreadable file.
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }

        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }

        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        }

        return new FileInputStream(filePath);
    }

    /**
     * 创建一个文件
     *
     * @param file file
     * @return boolean
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing path is success only when it is a regular file; an existing directory gives
        // false without being touched.
        if (file.exists()) {
            return file.isFile();
        }
        // Missing parents are created first; a bare name such as "a.txt" has a null parent, which
        // ensureDirectory turns into false.
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            ModelingLog.logErrorMasked("FileUtils", e.getMessage(), true);
        }
        return false;
    }

    /**
     * delete文件
     *
     * @param directory 文件File对象
     * @throws IOException ex
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        // Emptying comes first because File.delete cannot remove a non-empty directory; an
        // existing regular file makes clearDirectory throw IllegalArgumentException.
        clearDirectory(directory);

        if (!directory.delete()) {
            ModelingLog.logError("FileUtils", "Unable to delete directory");
            throw new IOException();
        }
    }

    /**
     * 检测文件路径
     *
     * @param directory 文件File对象
     * @return boolean
     */
    public static boolean ensureDirectory(File directory) {
        // Null gives false; an existing path passes only as a directory, otherwise mkdirs creates
        // it with any missing parents and its result is returned.
        return directory != null
            && (directory.exists() ? directory.isDirectory() : directory.mkdirs());
    }

    /**
     * 将字符转成File文件对象
     *
     * @param fileName 文件名称
     * @return File对象
     */
    public static File toFileIfNotBlank(String fileName) {
        // Null, empty or all-whitespace names give null: "  " gives null, while " a" gives a File
        // named " a" with the space kept.
        boolean isBlank = true;
        if (fileName != null) {
            int len = fileName.length();
            for (int i = 0; i < len; i++) {
                if (!Character.isWhitespace(fileName.charAt(i))) {
                    isBlank = false;
                    break;
                }
            }
        }
        return isBlank ? null : new File(fileName);
    }

    /**
     * 获取文件扩展名
     *
     * @param fullName 文件全称
     * @return 扩展名，无扩展名时返回空字符串
     */
    public static String getExtension(String fullName) {
        // Returns the text after the last dot. Example: "model.obj" gives "obj",
        // "a.tar.gz" gives "gz", and "a." or "dir.x/file" give "".
        if (fullName == null) {
            // Null input gives null, unlike the empty string for a name without an extension.
            return null;
        }
        int index = findExtensionIndex(fullName);
        return index == -1 ? "" : fullName.substring(index + 1);
    }

    /**
     * 通知下载失败
     *
     * @param downloadListener listener
     * @param fileDownloadCallback listener
     * @param task 下载任务
     * @param errorCode 错误码
     */
    public static void notifyDownloadFail(Modeling3dReconstructDownloadListener downloadListener,
        WorkHandler.FileDownloadCallback fileDownloadCallback, ReconstructTask task, int errorCode) {
        // The listener and the callback are each optional and are told independently; only task
        // must be present.
        if (downloadListener != null) {
            downloadListener.onError(task.getTaskId(), errorCode, ErrorMessages.getMessage(errorCode));
        }

        if (fileDownloadCallback != null) {
            fileDownloadCallback.downloadFileFail(task.getTaskId());
        }

        // The error code goes into the download record, which the download report uses as its
        // result. task must not be null.
        task.getDownloadInfo().setResultCode(String.valueOf(errorCode));
        task.getDownloadInfo().setEndTime(System.currentTimeMillis());
        DownloadModelEvent.reportDownload(task.getDownloadInfo());
    }

    /**
     * 计算文件大小
     *
     * @param targetDir dir
     * @return length
     */
    public static long directorySize(File targetDir) {
        long size = 0;
        // listFiles gives null for a regular file or an unlistable directory, so passing a file
        // yields 0, not its length.
        File[] files = targetDir.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            size += (file.isFile() ? file.length() : directorySize(file));
        }

        return size;
    }

    /**
     * 压缩文件
     *
     * @param sourcePath 源文件路径
     * @param zipPath 压缩生成后文件路径
     * @return 压缩结果
     * @throws IOException 操作失败返回异常
     */
    public static boolean zipFile(String sourcePath, String zipPath) throws IOException {
        File sourceFile = FileUtils.toFileIfNotBlank(sourcePath);
        File zipFile = FileUtils.toFileIfNotBlank(zipPath);
        // A blank path on either side gives false before any file is created.
        if (sourceFile == null || zipFile == null) {
            return false;
        }
        // FileOutputStream creates or truncates the zip, and closing the ZipOutputStream at the
        // end of the try block finishes the archive.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            return addToZip(sourceFile, zos, null);
        }
    }

    /**
     * Entries are named by file name alone, so files from nested directories land flat at the
     * archive root; a directory with children adds no entry of its own.
     */
    private static boolean addToZip(File sFile, ZipOutputStream zos, String rootDir) throws IOException {
        if (sFile.isDirectory()) {
            File[] subFiles = sFile.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File subFile : subFiles) {
                    if (!addToZip(subFile, zos, rootDir)) {
                        return false;
                    }
                }
            } else {
                // Only an empty directory, or one that cannot be listed, gets its own entry.
                ZipEntry entry = new ZipEntry(sFile.getName() + "/"); // zip 压缩文件目录格式为 "dirName/"，否则创建的是个文件
                entry.setComment(rootDir);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
        } else {
            try (InputStream fis = new BufferedInputStream(new FileInputStream(sFile))) {
                ZipEntry entry = new ZipEntry(sFile.getName());
                entry.setComment(rootDir);
                zos.putNextEntry(entry);
                byte[] bytes = new byte[8192];
                int length;
                while ((length = fis.read(bytes, 0, bytes.length)) != -1) {
                    zos.write(bytes, 0, length);
                }
                zos.closeEntry();
            }
        }
        return true;
    }

    /**
     * 保存下载的模型文件
     *
     * @param response 网络响应
     * @param modelFile 下载的 zip 临时文件
     * @param callback 回调
     * @param downloadResultInSubThread 进度模式，为1时按比例回调下载进度
     */
    public static void saveDownloadResponse(Response<ResponseBody> response, File modelFile,
        PreviewModelActivity.DownloadCallback callback, int downloadResultInSubThread) {
        InputStream is;
        OutputStream fos = null;
        // Without a body the callback gets an error and no file is created.
        if (response.getBody() == null) {
            callback.onError("error");
            return;
        }

        is = response.getBody().getInputStream();
        // 记住总大小
        long total = response.getBody().getContentLength();
        try {
            fos = new FileOutputStream(modelFile);
            byte[] buf = new byte[1024];
            int len;
            long sum = 0;
            // 循环读取
            while ((len = is.read(buf)) != -1) {
                // 写出
                fos.write(buf, 0, len);
                // 每次累加读取的长度
                sum += len;
                // 回调进度
                if (downloadResultInSubThread == 1) {
                    // 下载进度占总进度的93%
                    // Without a declared length the share is not known and stays 0.
                    double downloadRatio = (total > 0 ? (int) (100L * sum / total) : 0) * 0.93;
                    // Example in mode 1: total 2000 and 1000 bytes read give 50, times 0.93 is
                    // 46.5, cut to 46, plus 1 gives 47; a complete read gives 94.
                    callback.onProgress((int) downloadRatio + 1);
                } else {
                    // Any other mode reports a fixed 1 for every chunk read.
                    callback.onProgress(1);
                }
            }
            // 根据下载的文件长度更新进度
            // Without a declared length (-1) whatever arrived is the whole file, and an empty body
            // is none.
            long downloadRatio = total > 0 ? sum * 100L / total : (sum > 0 ? 100 : 0);
            // The archive is extracted only when the bytes written reach the content length as a
            // whole percent. Example: 999 of 1000 bytes gives 99, so nothing is extracted, the
            // error is reported and the zip stays on disk.
            if ((int) downloadRatio == 100) {
                // 解压
                ZipUtil.unZipNew(modelFile.getCanonicalPath(), modelFile.getParent(), 200 * 1024 * 1024, 30, true);
                // 删除下载的文件
                deleteRecursively(modelFile);
                // Mode 1 moves to 95 once the archive is extracted and the zip deleted.
                if (downloadResultInSubThread == 1) {
                    callback.onProgress(95);
                } else {
                    callback.onProgress(1);
                }
            } else {
                // Example: total 1000 with 1005 bytes read still gives 100 after integer division
                // and is extracted, while 1010 gives 101 and lands here.
                callback.onError("error");
            }
        } catch (IOException | SecurityCommonException e) {
            // Read, write, extraction and path failures all reach the callback as the same "error"
            // string.
            callback.onError("error");
        } finally {
            // The two streams close in separate try blocks, so a failure closing the file still
            // lets the response stream close.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                TextBuilder.appendAndLogError(e, TextBuilder.newBuilder("Download resources errors "),
                        "FileUtils", true);
            }
            try {
                is.close();
            } catch (IOException e) {
                TextBuilder.appendAndLogError(e, TextBuilder.newBuilder("Download resources errors "),
                        "FileUtils", true);
            }
        }
    }
}
