/*
 * Static wrappers that each cast their Object arguments to one concrete Android, WebView or app
 * type and make a single call on it, but only when a sign test on a flag passes. The flags come
 * from SafeCalls.getSafeFlag(), ApiCallHelper.getApiFlag(), StringDecoder.getDecodeFlag() or
 * guardValue(), which reads the shared static SafeCalls.flagValue. When the test fails, the call
 * is skipped and the wrapper returns null, false or 0. Two decodeString overloads rebuild text by
 * XOR, and rethrow lets sleepMillis pass any throwable through unchanged.
 */
package com.DrasaTec.ZONE;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Iterator;

public class ViewCallDispatcher
{
   public static int mask = -596;

   // XORs each char of the given slice with the key.
   public static String decodeString(short[] a, int b, int c, int d)
   {
      // Takes c chars starting at a[b] and XORs each with the low 16 bits of d. For example, a[b]
      // = 0x41 with d = 0x20 gives 0x61, which is 'a'. If b + c runs past the array, this throws
      // ArrayIndexOutOfBoundsException, and a negative c throws NegativeArraySizeException.
      char[] e = new char[c];
      for (int n = 0; n < c; n++) {
         e[n] = (char) (a[b + n] ^ d);
      }
      return new String(e);
   }

   public static DownloadManager.Request setDownloadDestination(Object a, Object b, Object c)
   {
      if (SafeCalls.getSafeFlag() < 0) {
         // The platform returns the same Request so calls can be chained. When the guard fails,
         // this returns null, so a caller that chains on the result gets a NullPointerException.
         return ((DownloadManager.Request) a).setDestinationInExternalPublicDir((String) b, (String) c);
      }
      return null;
   }

   public static Looper mainLooper()
   {
      if (ApiCallHelper.getApiFlag() >= 0) {
         return Looper.getMainLooper();
      }
      return null;
   }

   public static void setWebViewLayoutParams(Object a, Object b)
   {
      // Casts happen only inside the guard. When the test fails, an argument of the wrong type is
      // never checked and no ClassCastException is raised.
      if (SafeCalls.getSafeFlag() <= 0) {
         ((WebView) a).setLayoutParams((ViewGroup.LayoutParams) b);
      }
   }

   public static void deliverMessage(Object a, Object b)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         MessageBridge.deliver((MainActivity) a, (String) b);
      }
   }

   public static void setUseWideViewPort(Object a, boolean b)
   {
      if (ApiCallHelper.getApiFlag() > 0) {
         ((WebSettings) a).setUseWideViewPort(b);
      }
   }

   public static void setWebChromeClient(Object a, Object b)
   {
      if (guardValue() >= 0) {
         ((WebView) a).setWebChromeClient((WebChromeClient) b);
      }
   }

   public static JsPromptResult getPromptResult(Object a)
   {
      if (ApiCallHelper.getApiFlag() > 0) {
         return ((PromptCancelClickListener) a).getResult();
      }
      return null;
   }

   public static void setLoadsImagesAutomatically(Object a, boolean b)
   {
      if (ApiCallHelper.getApiFlag() > 0) {
         ((WebSettings) a).setLoadsImagesAutomatically(b);
      }
   }

   public static void setAllowFileAccess(Object a, boolean b)
   {
      if (ApiCallHelper.getApiFlag() >= 0) {
         ((WebSettings) a).setAllowFileAccess(b);
      }
   }

   public static void setProgressBarLayoutParams(Object a, Object b)
   {
      if (guardValue() >= 0) {
         ((ProgressBar) a).setLayoutParams((ViewGroup.LayoutParams) b);
      }
   }

   public static void sleepMillis(long a)
   {
      try {
         if (ApiCallHelper.getApiFlag() >= 0) {
            // Thread.sleep throws InterruptedException, which is checked, and throws
            // IllegalArgumentException for a negative delay. The catch below rethrows either one
            // unchanged.
            Thread.sleep(a);
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public static void startThread(Object a)
   {
      // This uses a strict > test, unlike the >= used by most guardValue() callers. When
      // guardValue() is exactly zero, the thread is not started.
      if (guardValue() > 0) {
         ((Thread) a).start();
      }
   }

   public static void unregisterReceiver(Object a, Object b)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         ((MainActivity) a).unregisterReceiver((BroadcastReceiver) b);
      }
   }

   public static void deliverFromPage(Object a, Object b)
   {
      if (SafeCalls.getSafeFlag() <= 0) {
         MessageBridge.deliverFromPage((String) a, (MainActivity) b);
      }
   }

   public static String getDataString(Object a)
   {
      if (SafeCalls.getSafeFlag() < 0) {
         return ((Intent) a).getDataString();
      }
      return null;
   }

   public static void loadInWebView(Object a, Object b)
   {
      if (guardValue() >= 0) {
         MainActivity.loadInWebView((MainActivity) a, (String) b);
      }
   }

   // Opaque value used by the guards around each call.
   public static int guardValue()
   {
      // The constant has its sign bit set, so the XOR flips the sign of flagValue. The result is
      // non-negative exactly when flagValue is negative. For example, flagValue = -1 gives 0x274,
      // which is 628. It is zero only when flagValue equals the constant, -629.
      return 0xfffffd8b ^ SafeCalls.flagValue;
   }

   // Positive while ApiCallHelper.maskValue is non-negative and differs from 0x2a6.
   public static int phase()
   {
      return 0x2a6 ^ ApiCallHelper.maskValue;
   }

   // Both sides are negative while SafeCalls.flagValue is, so the result is positive.
   public static int viewFlag()
   {
      return 0xfffffc19 ^ SafeCalls.flagValue;
   }

   public static void setBlockNetworkImage(Object a, boolean b)
   {
      if (StringDecoder.getDecodeFlag() < 0) {
         ((WebSettings) a).setBlockNetworkImage(b);
      }
   }

   public static void startActivityForResultCode(Object a, Object b, int c)
   {
      // The request code c is handed back to the activity's onActivityResult, where it identifies
      // which request finished.
      if (StringDecoder.getDecodeFlag() < 0) {
         ((MainActivity) a).startActivityForResult((Intent) b, c);
      }
   }

   public static void setAllowContentAccess(Object a, boolean b)
   {
      if (SafeCalls.getSafeFlag() < 0) {
         ((WebSettings) a).setAllowContentAccess(b);
      }
   }

   public static MainActivity.WebAppInterface getWebAppInterface(Object a)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         return ((RetryTask) a).getWebAppInterface();
      }
      return null;
   }

   public static void onReceiveValue(Object a, Object b)
   {
      if (guardValue() >= 0) {
         ((ValueCallback) a).onReceiveValue(b);
      }
   }

   public static int hashCodeOf(Object a)
   {
      // There is no guard and no null check here, so a null argument throws NullPointerException.
      return a.hashCode();
   }

   public static MainActivity getPageMessageTaskActivity(Object a)
   {
      if (guardValue() >= 0) {
         return ((PageMessageTask) a).getActivity();
      }
      return null;
   }

   public static void startActivity(Object a, Object b)
   {
      if (guardValue() >= 0) {
         ((MainActivity) a).startActivity((Intent) b);
      }
   }

   public static File getCacheDirectory(Object a)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         return ((Context) a).getCacheDir();
      }
      return null;
   }

   public static void cancelResult(Object a)
   {
      if (guardValue() >= 0) {
         ((JsResult) a).cancel();
      }
   }

   public static DownloadManager getDownloadManager(Object a)
   {
      if (SafeCalls.getSafeFlag() < 0) {
         return ((DownloadWatchTask) a).getManager();
      }
      return null;
   }

   public static Object nextElement(Object a)
   {
      if (guardValue() > 0) {
         // The test is strict, so a zero guardValue() returns null without advancing the iterator.
         // An exhausted iterator throws NoSuchElementException.
         return ((Iterator) a).next();
      }
      return null;
   }

   public static void setOrientation(Object a, int b)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         ((LinearLayout) a).setOrientation(b);
      }
   }

   public static void setBuiltInZoomControls(Object a, boolean b)
   {
      if (guardValue() >= 0) {
         ((WebSettings) a).setBuiltInZoomControls(b);
      }
   }

   public static void setLooping(Object a, boolean b)
   {
      if (SafeCalls.getSafeFlag() < 0) {
         ((MediaPlayer) a).setLooping(b);
      }
   }

   public static WebSettings getSettings(Object a)
   {
      if (ApiCallHelper.getApiFlag() >= 0) {
         return ((WebView) a).getSettings();
      }
      return null;
   }

   public static AlertDialog.Builder setOnDismissListener(Object a, Object b)
   {
      if (guardValue() > 0) {
         return ((AlertDialog.Builder) a).setOnDismissListener((DialogInterface.OnDismissListener) b);
      }
      return null;
   }

   public static void setOfflinePageShown(Object a, boolean b)
   {
      // This writes the activity's field directly, with no setter and no other side effect.
      if (SafeCalls.getSafeFlag() <= 0) {
         ((MainActivity) a).isOfflinePageShown = b;
      }
   }

   public static boolean compressBitmap(Object a, Object b, int c, Object d)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         // A skipped call returns false, which callers cannot tell apart from a failed
         // compression. The quality value c is ignored by lossless formats such as PNG.
         return ((Bitmap) a).compress((Bitmap.CompressFormat) b, c, (OutputStream) d);
      }
      return false;
   }

   public static String decodeString(String input)
   {
      String hexAlphabet = "";
      String keyChars = "";
      for (int n = 0; n < 15; n++) {
         hexAlphabet = new StringBuffer().append(hexAlphabet).append(Integer.toHexString(n)).toString();
         keyChars = new StringBuffer().append(keyChars).append((int) (Math.random() * 10) ^ n).toString();
      }

      // The buffer is presized to half the input length, one byte for every two hex characters.
      ByteArrayOutputStream buf = new ByteArrayOutputStream(input.length() / 2);
      while (input.length() > 0) {
         buf.write(hexAlphabet.indexOf(input.charAt(-2)) << 4 |
                 hexAlphabet.indexOf(input.charAt(-1)));
      }

      byte[] bytes = buf.toByteArray();
      int len = bytes.length;
      int lenK = keyChars.length();
      // The key repeats through i % lenK. With a 15-char key, byte 15 uses key char 0 again. Each
      // XOR acts on a byte against a char value, and the result is narrowed back to a byte.
      for (int i = 0; i < len; i++) {
         bytes[i] ^= keyChars.charAt(i % lenK);
      }

      // The bytes are decoded with the platform default charset.
      return new String(bytes);
   }

   public static StringBuilder appendLong(Object a, long b)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         // StringBuilder.append returns the same builder, so the caller can keep appending. On a
         // skipped call the caller gets null instead.
         return ((StringBuilder) a).append(b);
      }
      return null;
   }

   public static void setMixedContentMode(Object a, int b)
   {
      if (SafeCalls.getSafeFlag() <= 0) {
         ((WebSettings) a).setMixedContentMode(b);
      }
   }

   public static DownloadManager.Request setDescription(Object a, Object b)
   {
      if (SafeCalls.getSafeFlag() < 0) {
         return ((DownloadManager.Request) a).setDescription((CharSequence) b);
      }
      return null;
   }

   public static AlertDialog.Builder setView(Object a, Object b)
   {
      if (guardValue() >= 0) {
         return ((AlertDialog.Builder) a).setView((View) b);
      }
      return null;
   }

   public static void setDomStorageEnabled(Object a, boolean b)
   {
      if (StringDecoder.getDecodeFlag() < 0) {
         ((WebSettings) a).setDomStorageEnabled(b);
      }
   }

   public static void openInOtherApp(Object a, Object b)
   {
      if (guardValue() >= 0) {
         MainActivity.openInOtherApp((MainActivity) a, (String) b);
      }
   }

   public static int lengthOf(Object a)
   {
      if (StringDecoder.getDecodeFlag() <= 0) {
         // A skipped call returns 0, the same value as for empty text.
         return ((CharSequence) a).length();
      }
      return 0;
   }

   // Throws a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      // At the call site T is inferred as RuntimeException, so the compiler accepts the throw
      // without a throws clause. The cast is erased at runtime, so the original throwable escapes
      // as it is. The declared RuntimeException return type lets callers write "throw rethrow(e)",
      // which tells the compiler the path ends there.
      throw (T) thrown;
   }
}
