package com.zenvinor.legacy.uae;

import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.ConnectionFactory;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * ResourceLoader is a class that is responsible for reading data from a specified
 * URL and returning results in a string buffer.
 *
 */
public class ResourceLoader {

   /**
    * Only the constructor sets this to false and only loadResource sets it to true, so once a
    * crypt URL is seen with session mode 9503 or 9504, every later loadResource call on this
    * instance uses the stream loader.
    */
   private boolean useFallbackReader;
   /**
    * The constructor always replaces this default with UaeConfig's getReady value.
    */
   private boolean cacheEnabled = true;
   private InputStream dataStream;
   private StringBuffer lastContent;
   /**
    * readUrl clears this flag at its start and sets it on any exception; loadResource reads it
    * right after the readUrl call, so the two calls must stay in that order.
    */
   private boolean readFailed;

   /**
    * Static, so every ResourceLoader instance shares one cache; resetInstance drops it and
    * getCacheManager recreates an empty one on demand.
    */
   private static CacheManager cacheManager;
   private static ResourceLoader instance;
   /**
    * Static, so each constructor call overwrites it for all instances.
    */
   private static boolean networkEnabled;

   /**
    * Initializes all necessary members to operate
    */
   static {
      // The constructor queries UaeConfig, so loading this class already needs UaeConfig to be
      // usable.
      instance = new ResourceLoader( );
      cacheManager = new CacheManager( );
   }

   /**
    * Resets the current instance of the resource loader
    */
   public static void resetInstance( ) {

      // All cached content is discarded; the next cache access in loadResource starts with an
      // empty CacheManager.
      instance = null;
      cacheManager = null;
   }

   /**
    * Returns the shared cache manager, creating it if needed
    */
   private static CacheManager getCacheManager( ) {

      if (cacheManager == null) {
         cacheManager = new CacheManager( );
      }
      return cacheManager;
   }

   /**
    * Loads a local resource file
    */
   public BufferedReader openLocalReader(String url) {

      try {
         InputStreamReader isr;
         FileInputStream fis;
         BufferedReader loadFile = null;

         // Any exception here, such as a missing file, makes the method return null, so callers
         // must check for null.
         fis = SecurityManager.openFileInputStream(url);
         isr = new InputStreamReader(fis);
         loadFile = new BufferedReader(isr);
         return loadFile;

      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Replaces every literal occurrence of str1 with str2, scanning left to right without
    * rescanning inserted text. For example, "a b c" with " " → "%20" gives "a%20b%20c", and "a "
    * gives "a%20". Null or empty input comes back unchanged.
    */
   private String replaceAll(String targetString, String str1, String str2) {
      if (targetString == null || targetString.length( ) == 0) {
         return targetString;
      }

      final StringBuffer newString = new StringBuffer(targetString.length( ));

      int startPos = 0;
      int searchPos = 0;
      while (true) {
         int pos = targetString.indexOf(str1, searchPos);
         if (pos == -1) {
            newString.append(targetString.substring(startPos));
            break;
         }
         newString.append(targetString.substring(startPos, pos));
         newString.append(str2);
         startPos = pos + str1.length( );
         searchPos = pos + str1.length( );
         // A match that ends exactly at the end of the string leaves nothing left to copy, so the
         // loop can stop without the final append.
         if (searchPos >= targetString.length( )) break;
      }

      return newString.toString( );
   }

   /**
    * Reads the content from a URL
    */
   public StringBuffer readUrl(String urlLoc, boolean utf8) {

      URL url;
      URLConnection conn;
      BufferedReader reader = null;
      int inputStream = 0;
      // The content is read in chunks of up to this many chars and appended until read reports end
      // of stream.
      final int bufferSize = 65535;
      char buffer[] = new char[bufferSize];
      int count = 0;
      String newFile;

      StringBuffer text = new StringBuffer( );
      readFailed = false;

      // Only spaces are percent-encoded before the URL is built; other characters pass through
      // unchanged.
      newFile = replaceAll(urlLoc, " ", "%20");

      try {
         url = new URL(newFile);

         conn = ConnectionFactory.getInstance( ).openConnection(url);

         if (utf8) {
            // If this charset name is not supported, the UnsupportedEncodingException branch below
            // catches the error and sets readFailed.
            final String defaultEncoding = "UTF8";
            reader = new BufferedReader(new InputStreamReader(SecurityManager.openStream(conn), defaultEncoding));
         } else {
            reader = new BufferedReader(new InputStreamReader(SecurityManager.openStream(conn)));
         }

         if (reader != null) {
            // count starts at 0, so the loop runs at least once; read returns -1 at end of stream.
            while (count != -1) {
               count = reader.read(buffer, 0, bufferSize);
               if (count != -1) {
                  text.append(new String(buffer, 0, count));
               }
            }
            // Closing again in the finally block does nothing to an already closed BufferedReader.
            reader.close( );
         }

      } catch (UnsupportedEncodingException uee) {
         // On any failure the method still returns the buffer, holding whatever was read before
         // the error or nothing at all; it never returns null.
         readFailed = true;
         Log.log(Log.LEVEL_ERROR, "!!!ERROR - Unsupported character encoding (UTF-8)");
      } catch (IOException e) {
         readFailed = true;
         Log.log(Log.LEVEL_ERROR, "!!!Cannot read " + newFile);
      } catch (Exception e) {
         readFailed = true;
         Log.log(Log.LEVEL_ERROR, "!!!Cannot read " + newFile);
      } finally {
         if (reader != null) {
            try {
               reader.close( );
            } catch (IOException e) {
               Log.log(Log.LEVEL_ERROR, "!!!Cannot close " + newFile);
            }
         }
      }
      return text;
   }

   /**
    * Reads the content from a URL using UTF-8 encoding
    */
   public StringBuffer readUrlUtf8(String urlLoc) {
      return readUrl(urlLoc, true);
   }

   /**
    * Loads the contents of the URL as a resource.
    *
    * @param urlLoc  The URL from which the resource is to be retrieved
    * @return        The contents of the desired URL
    * @exception java.lang.NullPointerException, java.io.IOException
    */
   public StringBuffer loadResource(String urlLoc) throws NullPointerException, IOException {

      String url = urlLoc;
      // The English locale keeps the lowercase prefix test independent of the default locale.
      String urlLower = url.toLowerCase(new Locale("en", ""));

      if (!urlLower.startsWith("file") && !urlLower.startsWith("http") && !urlLower.startsWith("ftp")) {
         urlLoc = urlLoc.replace('\\', '/');
         urlLoc = "file:///" + urlLoc;
         urlLoc = urlLoc.replace('|', ':');
      }

      // The normalized URL is the cache key. A hit returns the same StringBuffer object that the
      // Hashtable holds, so a caller that changes it also changes the cached entry.
      if (cacheEnabled && UaeConfig.getInstance( ).getRemotePort( ) != Codes.SESSION_MODE_9502_C) {
         if (getCacheManager( ).contains(urlLoc)) {
            StringBuffer lastContent = getCacheManager( ).fetch(urlLoc);
            return lastContent;
         }
      }

      int port = UaeConfig.getInstance( ).getListenPort( );
      int session_mode_9502_B = UaeConfig.getInstance( ).getRemotePort( );
      String javaVersion = System.getProperty("java.version").trim( );
      boolean bIE_JRE_1_4_2 = false;

      // The marker may appear anywhere in the URL string; both checks below apply only to such
      // URLs.
      if (urlLoc.indexOf("?crypt=") != -1) {
         if (session_mode_9502_B == Codes.SESSION_MODE_9503 || session_mode_9502_B == Codes.SESSION_MODE_9504) {
            Log.log(Log.LEVEL_ERROR, "Course assessment launch on MSF with NS6.2 + has been detected");
            useFallbackReader = true;
         }

         // Matches versions such as "1.4.2_05" but not plain "1.4.2", because the underscore is
         // part of the prefix.
         if (javaVersion.startsWith("1.4.2_") && session_mode_9502_B == Codes.SESSION_MODE_9501) {
            Log.log(Log.LEVEL_ERROR, "Course assessment launch on MSF on IE using JRE 1.4.2_x has been detected");
            bIE_JRE_1_4_2 = true;
         }
      }

      // The same JRE and session-mode combination also forces the stream loader for any URL that
      // contains "file:", with or without the crypt marker.
      if (javaVersion.startsWith("1.4.2_") && session_mode_9502_B == Codes.SESSION_MODE_9501 && urlLoc.indexOf("file:") != -1) {
         bIE_JRE_1_4_2 = true;
      }

      if (useFallbackReader || bIE_JRE_1_4_2) {
         // In these launch configurations the resource is read through the stream loader
         // instead of a URL connection.

         UAEStreamLoader uaeStreamLoader = new UAEStreamLoader( );

         try {
            // On failure only the message is carried into the new IOException.
            lastContent = uaeStreamLoader.readText(urlLoc);
         } catch (java.io.IOException ioe) {
            String strError = ioe.getMessage( );
            throw new IOException(strError);
         }

      } else {
         // The platform default encoding is used only when the listen port differs from
         // STATUS_80002 and the poll interval equals CONNECTION_TYPE_1; every other combination
         // reads UTF-8.
         if (port != Codes.STATUS_80002) {
            if (UaeConfig.getInstance( ).getPollInterval( ) == Codes.CONNECTION_TYPE_1) {
               lastContent = readUrl(urlLoc, false);
            } else {
               lastContent = readUrlUtf8(urlLoc);
            }
         } else {
            lastContent = readUrlUtf8(urlLoc);
         }
         // readFailed is consulted only on this branch; the stream loader path reports failure by
         // throwing.
         if (readFailed) {
            throw new IOException("Can not read the following file: " + urlLoc);
         }
      }

      // readUrl never returns null, so this check can only fire for content coming from the stream
      // loader.
      if (lastContent == null) {
         throw new NullPointerException("Can not read the following file: " + urlLoc);
      }

      // Uses the same condition as the lookup above, so content is cached only when it could also
      // have been looked up.
      if (cacheEnabled && UaeConfig.getInstance( ).getRemotePort( ) != Codes.SESSION_MODE_9502_C) {
         getCacheManager( ).store(urlLoc, lastContent);
      }

      return lastContent;
   }

   /**
    * Creates a new instance of the resource loader object and returns it.
    */
   public static ResourceLoader getInstance( ) {

      // Each call replaces the static instance with a fresh loader, so per-instance state such as
      // useFallbackReader is not carried between callers; only the static cache persists.
      instance = new ResourceLoader( );

      return instance == null ? (instance = new ResourceLoader( )) : instance;
   }

   /**
    * Constructs an instance of this specific ResourceLoader object, initializing local state information.
    */
   public ResourceLoader( ) {

      useFallbackReader = false;
      new StringBuffer( );

      // networkEnabled is always the opposite of UaeConfig's getRemote value.
      if (UaeConfig.getInstance( ).getRemote( )) {
         networkEnabled = false;
      } else {
         networkEnabled = true;
      }

      cacheEnabled = UaeConfig.getInstance( ).getReady( );
   }

}
