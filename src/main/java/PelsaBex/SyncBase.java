package PelsaBex;

import java.io.File;
import java.util.Locale;

public class SyncBase
{
   private static boolean isDalvik = false;
   public static final byte[] EMPTY_BYTES = new byte[0];
   public static final char[] EMPTY_CHARS = new char[0];
   public static final byte[] CR = new byte[1];
   public static final byte[] LF = new byte[1];
   public static final byte[] CRLF = new byte[2];
   public static final byte[] CRLF_CRLF = new byte[4];
   public static final String LINE_SEPARATOR;
   public static final byte[] LINE_SEPARATOR_BYTES;
   public static final String FILE_SEPARATOR = File.separator;
   public static boolean lineEndingsEnabled = true;
   public static boolean debugEnabled = false;

   static
   {
      // The byte constants are filled here, before any instance exists.
      CR[0] = 0x0d;
      LF[0] = 0x0a;
      CRLF[0] = 0x0d;
      CRLF[1] = 0x0a;
      CRLF_CRLF[0] = 0x0d;
      CRLF_CRLF[1] = 0x0a;
      CRLF_CRLF[2] = 0x0d;
      CRLF_CRLF[3] = 0x0a;

      // Set the default line separator, which we get from the system.
      // Choose CRLF if we can't determine it.
      String defLineSep = System.getProperty("line.separator", "\r\n");
      // The property falls back to CRLF when it is not set.
      LINE_SEPARATOR = defLineSep;
      LINE_SEPARATOR_BYTES = ByteConversions.toBytes(LINE_SEPARATOR);

      // Detect whether we're using Dalvik, and disable line endings there
      String vmName = System.getProperty("java.vm.name");
      // On Dalvik, line endings are turned off for the whole process through the static flag.
      if ((vmName != null) && vmName.equalsIgnoreCase("Dalvik")) {
      	isDalvik = true;
      	lineEndingsEnabled = false;
      }
   }

   public boolean disposed = false;
   protected BooleanFlag booleanFlag = new BooleanFlag(false);
   protected ConfigException error = null;
   protected ConfigException warning = null;
   protected boolean hasError = false;
   protected Object syncObject = null;
   protected boolean locked = false;

   /**
    * Fails at construction on a null sync object. The locale-based mode is applied once here.
    */
   protected SyncBase(Object synchObj)
   {
      setSyncObject(synchObj);
      setLevel(detectLocaleMode());
   }

   public void setSyncObject(Object synchObj)
   {
      // This throw has no throws clause, so ConfigException must be unchecked.
      if (synchObj == null)
      {
         throw new ConfigException(202, "Synchronization object cannot be null.");
      }
      syncObject = synchObj;
   }

   // Returns 1 for a Japanese default locale, 0 otherwise.
   protected int detectLocaleMode()
   {
      // Check the currently specified default locale.
      Locale locale = Locale.getDefault();
      // Locale.equals compares the whole locale, so only ja_JP or plain "ja" match; a Japanese
      // locale with another country, script or variant gives 0.
      if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE))
      {
         return 1;
      }
      return 0;
   }

   /**
    * A no-op here; subclasses override it when they use the flag.
    */
   public void setFlag(boolean value) throws ConfigException
   {
      // Not every object will need to override this method.
   }

   public void setLevel(int level)
   {
      booleanFlag.setCharsetMode(level);
   }

   public void setText(String text)
   {
      booleanFlag.setCharset(text);
   }
}
