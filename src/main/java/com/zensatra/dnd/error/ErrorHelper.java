/*
 * Reads a crash file fully into memory, encodes its bytes with CryptionUtil.encrypt64 and a fixed
 * key, and posts the result through OkGo with the device UUID, OS version and model. The target
 * URL is kept in a static field that setErrorCollectApi can replace for every later upload.
 */
package com.zensatra.dnd.error;

import android.os.Build;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ErrorHelper {

    private static String GMSERVER_API = "http://203.0.113.10:8887/error/androidcollect.action";

    public static void sendErrorToGMServer(String file, String uuid) throws IOException {
        File f = new File(file);
        // The buffer size is the file length cast to int, so the whole file is read in one call.
        byte[] dst = new byte[(int) f.length()];
        FileInputStream fis = new FileInputStream(f);
        fis.read(dst);
        fis.close();
        String errorBase64 = new String(CryptionUtil.encrypt64(dst, "ENCRYPTION_KEY_PLACEHOLDER"));
        // The request is sent asynchronously, so this method returns before the upload finishes.
        OkGo.<String>post(GMSERVER_API)
                .params("error", errorBase64)
                .params("sys_name", "Android")
                .params("sys_uuid", uuid)
                .params("sys_version", Build.VERSION.RELEASE)
                .params("dev", Build.MODEL)
                .execute();
    }

    public static void setErrorCollectApi(String errorCollectApi) {
        GMSERVER_API = errorCollectApi;
    }
}
