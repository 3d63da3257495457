/*
 * Writes Android log lines under one shared tag, adding the calling thread id and source file and
 * line to each message. Each level method compares the static LEVEL with that level's Log
 * constant. The IfEnabled methods and printDebug also require the static enabled flag, which
 * starts false. TAG, LEVEL and enabled are static, so changing them through any instance,
 * including the tag constructor, affects every Logger.
 */
package com.zalvifen.utils;

import android.util.Log;

public class Logger {
   private static String TAG = "Estate";
   /**
    * VERBOSE is the lowest Log level, so by default every level method writes.
    */
   public static int LEVEL = Log.VERBOSE;
   public static boolean enabled = false;

   public Logger() {
   }

   public Logger(String tag) {
      TAG = tag;
   }

   /**
    * Walks the current stack from the top and takes the first frame that is not native and belongs
    * to neither Thread nor this class, giving, for example, "[1: Main.java:42]"; returns null if
    * no frame qualifies.
    */
   private String getCallerLocation() {
      String callerLocation = null;

      StackTraceElement[] stack = Thread.currentThread().getStackTrace();

      if (stack != null) {
         for (StackTraceElement st : stack) {
            if (!st.isNativeMethod()
                    && !st.getClassName().equals(Thread.class.getName())
                    && !st.getClassName().equals(getClass().getName())) {
               callerLocation = "[" + Thread.currentThread().getId() + ": "
                       + st.getFileName() + ":" + st.getLineNumber() + "]";
               return callerLocation;
            }
         }
      }
      return callerLocation;
   }

   /**
    * Uses the same frame search as getCallerLocation but returns only the file name followed by a
    * colon.
    */
   private String getCallerFileName() {
      String callerFileName = null;

      StackTraceElement[] stack = Thread.currentThread().getStackTrace();

      if (stack != null) {
         for (StackTraceElement st : stack) {
            if (!st.isNativeMethod()
                    && !st.getClassName().equals(Thread.class.getName())
                    && !st.getClassName().equals(getClass().getName())) {
               callerFileName = st.getFileName() + ":";
               return callerFileName;
            }
         }
      }
      return callerFileName;
   }

   /**
    * Reached only through logInfo, so it needs enabled to be true and LEVEL to be at or below
    * INFO.
    */
   private void logInfoInternal(Object obj) {
      if (LEVEL <= Log.INFO) {
         String message = getCallerLocation();
         getCallerFileName();
         if (message == null) {
            message = obj.toString();
         } else {
            message = obj + " - " + message;
         }
         Log.i(TAG, message);
      }
   }

   /**
    * Logs the exception and then each of its stack frames as "[ file:line ]" on its own line, with
    * CRLF endings, at error level.
    */
   public void logException(Exception e) {
      StringBuffer message = null;

      if (LEVEL <= Log.ERROR) {
         message = new StringBuffer();

         String location = getCallerLocation();
         StackTraceElement[] elements = e.getStackTrace();
         if (location != null) {
            message.append(location + " - " + e + "\r\n");
         } else {
            message.append(e + "\r\n");
         }

         if (elements != null && elements.length > 0) {
            for (StackTraceElement element : elements) {
               if (element != null) {
                  message.append("[ " + element.getFileName() + ":"
                          + element.getLineNumber() + " ]\r\n");
               }
            }
         }
         Log.e(TAG, message.toString());
      }
   }

   public void logInfo(Object obj) {
      if (enabled) {
         logInfoInternal(obj);
      }
   }

   public void logExceptionIfEnabled(Exception e) {
      if (enabled) {
         logException(e);
      }
   }

   public void logVerbose(Object obj) {
      if (LEVEL <= Log.VERBOSE) {
         String message = getCallerLocation();
         if (message == null) {
            message = obj.toString();
         } else {
            message = obj + " - " + message;
         }
         Log.v(TAG, message);
      }
   }

   public void setTag(String info) {
      TAG = info;
   }

   public void logVerboseIfEnabled(Object obj) {
      if (enabled) {
         logVerbose(obj);
      }
   }

   public void logWarning(Object obj) {
      if (LEVEL <= Log.WARN) {
         String message = getCallerLocation();
         if (message == null) {
            message = obj.toString();
         } else {
            message = obj + " - " + message;
         }
         Log.w(TAG, message);
      }
   }

   public void logWarningIfEnabled(Object obj) {
      if (enabled) {
         logWarning(obj);
      }
   }

   public void logError(Object obj) {
      if (LEVEL <= Log.ERROR) {
         String message = getCallerLocation();
         if (message == null) {
            message = obj.toString();
         } else {
            message = obj + " - " + message;
         }
         Log.e(TAG, message);
      }
   }

   public void logErrorIfEnabled(Object obj) {
      if (enabled) {
         logError(obj);
      }
   }

   public void logDebug(Object obj) {
      if (LEVEL <= Log.DEBUG) {
         String message = getCallerLocation();
         if (message == null) {
            message = obj.toString();
         } else {
            message = obj + " - " + message;
         }
         Log.d(TAG, message);
      }
   }

   public void logDebugIfEnabled(Object obj) {
      if (enabled) {
         logDebug(obj);
      }
   }

	/**
	 * Static, so it needs no instance; it checks only enabled and ignores LEVEL.
	 */
	public static void printDebug(String obj) {
		if (enabled) {
			Log.d(TAG, obj);
		}
	}

   // The names the screens call these logs by.
   public void log(Object obj) {
      logDebug(obj);
   }

   public void debug(Object obj) {
      logDebug(obj);
   }

   /**
    * String.valueOf turns a null tag into "null" instead of throwing.
    */
   public void tag(Object tag) {
      setTag(String.valueOf(tag));
   }

   public void reportError(Exception e) {
      logException(e);
   }

   public void reportException(Exception e) {
      logException(e);
   }

   public void handleException(Exception e) {
      logException(e);
   }
}
