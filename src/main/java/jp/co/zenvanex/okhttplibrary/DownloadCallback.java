/*
 * Downloads one file. A 2xx response body is saved to the temporary path through the owning
 * OkHttpRequest, its hash is checked against the final file name when asked, and the file is moved
 * into place before the game's OkHttpCallback hears success. Every failure goes through onFailure,
 * which tells the game only when the request declines to retry.
 */
package jp.co.zenvanex.okhttplibrary;

import com.nativeloader.NativeBridge;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    final OkHttpRequest this$0;
    final OkHttpCallback val$callback;
    final boolean val$checkHash;
    final String val$fileName;
    final String val$tmpFileName;

    /**
     * Argument order is callback, temporary name, check flag, final name, unlike the field order;
     * swapping the two strings swaps the paths.
     */
    DownloadCallback(OkHttpRequest okHttpRequest, OkHttpCallback okHttpCallback, String tmpFileName, boolean checkHash, String fileName) {
        this.this$0 = okHttpRequest;
        this.val$callback = okHttpCallback;
        this.val$tmpFileName = tmpFileName;
        this.val$checkHash = checkHash;
        this.val$fileName = fileName;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The game hears e.toString(), e.g. "java.io.IOException: HTTP 404", only when Retry
        // returns false.
        if (!this$0.Retry(call, this)) {
            val$callback.onFailure(e.toString());
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        File tmpFile = new File(val$tmpFileName);
        File file = new File(val$fileName);
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String hash = this$0.SaveFile(response.body().byteStream(), val$tmpFileName);
            // With checkHash on, the final file's name must equal the content hash, ignoring case:
            // a name "AB12" accepts a returned "ab12".
            if (val$checkHash && !hash.equalsIgnoreCase(file.getName())) {
                throw new IOException("hash " + hash + " does not match " + file.getName());
            }
            // Clears any earlier file at the final path, so the rename never meets an existing
            // target.
            file.delete();
            if (!tmpFile.renameTo(file)) {
                throw new IOException("cannot move " + val$tmpFileName + " to " + val$fileName);
            }
        } catch (Exception e) {
            // This runs before finally, so the response is still open while onFailure and any
            // retry run. Other exceptions are wrapped to fit onFailure.
            tmpFile.delete();
            onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
            return;
        } finally {
            response.close();
        }
        // Reached only after a successful move, once the response is closed.
        val$callback.onSuccess(val$fileName);
    }

    static {
        NativeBridge.classes2ab0(68);
    }
}
