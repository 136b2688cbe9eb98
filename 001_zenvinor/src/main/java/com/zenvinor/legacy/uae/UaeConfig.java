package com.zenvinor.legacy.uae;

import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.ColorUtil;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Singleton that contains UAE global variables.
 */
public class UaeConfig
{
	private boolean ready;

	private int pollInterval;

	private boolean trackingEnabled;

	private int bufferLength;

	private int cacheSize;

	private int threadCount;

	private int listenPort;

	private int remotePort;

	private int localPort;

	private int timeoutSeconds;

	private int queueLimit;

	private String listSeparator;

	private String fieldSeparator;

	private boolean remote;

	private String localPath;

	private URL baseUrl;

	private String url;

	private String fileSeparator;

	/**
	 * Created once at class load. getInstance builds a new one only after resetInstance has set
	 * this to null, so a reset drops every value set on the old object and brings back the
	 * constructor defaults.
	 */
	private static UaeConfig instance = new UaeConfig();

	static boolean debugMode = false;

	/**
	 * @return the ready
	 */
	public boolean getReady()
	{
		return ready;
	}

	/**
	 * @param ready the ready to set
	 */
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	/**
	 * @return the pollInterval
	 */
	public int getPollInterval()
	{
		return pollInterval;
	}

	/**
	 * @param pollInterval the pollInterval to set
	 */
	public void setPollInterval(int pollInterval)
	{
		this.pollInterval = pollInterval;
	}

	/**
	 * @return the trackingEnabled
	 */
	public boolean getTrackingEnabled()
	{
		return trackingEnabled;
	}

	/**
	 * @param trackingEnabled the trackingEnabled to set
	 */
	public void setTrackingEnabled(boolean trackingEnabled)
	{
		this.trackingEnabled = trackingEnabled;
	}

	/**
	 * @param bufferLength int
	 */
	public void setBufferLength(int bufferLength)
	{
		this.bufferLength = bufferLength;
	}

	/**
	 * @param cacheSize int
	 */
	public void setCacheSize(int cacheSize)
	{
		this.cacheSize = cacheSize;
	}

	/**
	 * @return int
	 */
	public int getBufferLength()
	{
		return bufferLength;
	}

	/**
	 * @return int
	 */
	public int getCacheSize()
	{
		return cacheSize;
	}

	/**
	 * @param threadCount int
	 */
	public void setThreadCount(int threadCount)
	{
		this.threadCount = threadCount;
	}

	/**
	 * @return int
	 */
	public int getThreadCount()
	{
		return threadCount;
	}

	/**
	 * @param conn URLConnection
	 * @return DataInputStream
	 * @throws IOException exception
	 */
	public DataInputStream openDataStream(URLConnection conn)
		throws IOException
	{
		InputStream inputStream = null;

		inputStream = SecurityManager.openInputStream(conn);

		return new DataInputStream(inputStream);
	}

	/**
	 * Any failure from SecurityManager, checked or unchecked, is swallowed and becomes a null
	 * return, so callers must test for null.
	 */
	public FileInputStream openFileStream(String fileName)
	{
		FileInputStream fis = null;

		try
		{
			fis = SecurityManager.openFileInputStream(fileName);
		}
		catch (Exception e)
		{
			fis = null;
		}

		return fis;
	}

	/**
	 * @param listenPort int
	 */
	public void setListenPort(int listenPort)
	{
		this.listenPort = listenPort;
	}

	/**
	 * @return int
	 */
	public int getListenPort()
	{
		return listenPort;
	}

	/**
	 * @return the remotePort
	 */
	public int getRemotePort()
	{
		return remotePort;
	}

	/**
	 * @param remotePort int
	 */
	public void setRemotePort(int remotePort)
	{
		this.remotePort = remotePort;
	}

	/**
	 * @return the localPort
	 */
	public int getLocalPort()
	{
		return localPort;
	}

	/**
	 * @param localPort int
	 */
	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}

	/**
	 * @param timeoutSeconds int
	 */
	public void setTimeoutSeconds(int timeoutSeconds)
	{
		this.timeoutSeconds = timeoutSeconds;
	}

	/**
	 * @return int
	 */
	public int getTimeoutSeconds()
	{
		return timeoutSeconds;
	}

	/**
	 * @return the queueLimit
	 */
	public int getQueueLimit()
	{
		return queueLimit;
	}

	/**
	 * @param queueLimit the queueLimit to set
	 */
	public void setQueueLimit(String queueLimit)
	{
		// Unlike the other numeric setters this one takes text, which is converted through
		// Codes.parseIntOrZero before it is stored.
		this.queueLimit = Codes.parseIntOrZero(queueLimit);
	}

	/**
	 * @param listSeparator String
	 */
	public void setListSeparator(String listSeparator)
	{
		this.listSeparator = listSeparator;
	}

	/**
	 * @return String
	 */
	public String getListSeparator()
	{
		return listSeparator;
	}

	/**
	 * @param fieldSeparator String
	 */
	public void setFieldSeparator(String fieldSeparator)
	{
		this.fieldSeparator = fieldSeparator;
	}

	/**
	 * @return String
	 */
	public String getFieldSeparator()
	{
		return fieldSeparator;
	}

	/**
	 * @return boolean
	 */
	public boolean getRemote()
	{
		return this.remote;
	}

	/**
	 * @return the localPath
	 */
	public String getLocalPath()
	{
		return localPath;
	}

	/**
	 * @return String
	 */
	public String getUrl()
	{
		return this.url;
	}

	/**
	 * @param localPath String
	 * @return the path string guaranteed to end in the file separator
	 */
	public String withTrailingSeparator(String localPath)
	{
		// If resolving through SecurityManager throws, the error is ignored and the separator is
		// appended to the path exactly as given.
		String resultPath = localPath;

		try
		{
			String resolvedPath = SecurityManager.resolvePath(localPath);

			if ( !resolvedPath.endsWith(File.separator) )
			{
				return resolvedPath + File.separator;
			}
		}
		catch (Exception x)
		{
		}

		if ( !localPath.endsWith(File.separator) )
		{
			resultPath = localPath + File.separator;
		}

		return resultPath;
	}

	/**
	 * @param strURL Specifies the URL from which you want to open a FileReader
	 * @return FileReader
	 */
	public FileReader openReader(String strURL)
	{
		FileReader fileReader = null;

		try
		{
			fileReader = SecurityManager.openReader(strURL);
		}
		catch (Exception e)
		{
			fileReader = null;
		}

		return fileReader;
	}

	/**
	 * @param URLString
	 * @return BufferedInputStream
	 * @throws IOException
	 */
	public BufferedInputStream openUrlStream(String URLString)
		throws IOException
	{
		BufferedInputStream inStream = null;

		try
		{
			URL connection = new URL(URLString);
			inStream = new BufferedInputStream(SecurityManager.openInputStream(connection.openConnection()));
		}
		catch (IOException x)
		{
			// MalformedURLException is a subclass of IOException, so a badly formed URL string
			// also lands here and is reported with this same message.
			throw new IOException("Can not Open InputStream to read file:" + URLString);
		}

		return inStream;
	}

	/**
	 * @return the baseUrl
	 */
	public URL getBaseUrl()
	{
		return baseUrl;
	}

	/**
	 * @param baseUrl the baseUrl to set
	 */
	public void setBaseUrl(URL baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	/**
	 * @param value
	 */
	public void setUrl(String value)
	{
		int n = value.indexOf("%7C");

		if ( n > -1 )
		{
			value = value.substring(0, n) + "|" + value.substring(n + 3);
		}

		// Anything other than a file: URL is treated as remote and stored unchanged in both url
		// and localPath.
		if ( value.startsWith("file:") )
		{
			this.remote = false;
			String v = null;
			v = ColorUtil.decode(value);
			// '|' becomes ':' so that the drive form "C|" reads as "C:".
			v = v.replace('|', ':');

			int i = v.indexOf(":/");

			if ( i > -1 )
			{
				v = v.substring(i + 1);
				i = 0;

				while ( v.charAt(i) == '/' )
				{
					i++;
				}

				if ( v.indexOf(":") == -1 )
				{
					i--;   //Move back to second slash unless specifying a windows drive letter
				}

				if ( i > -1 )
				{
					v = v.substring(i);
				}
			}

			if ( v.startsWith("\\") )
			{
				v = v.substring(1);
			}

			// Both kinds of slash are mapped to the first character of fileSeparator, which the
			// constructor sets from File.separator.
			this.localPath = v.replace('\\', '/').replace('/', fileSeparator.charAt(0));

			this.localPath = withTrailingSeparator(this.localPath);
			this.url = "file://" + this.localPath;
			this.url = this.url.replace('\\', '/');
		}
		else
		{
			this.remote = true;
			this.url = value;
			this.localPath = value;
		}
	}

	/**
	 * @param prop
	 */
	public String getSystemProperty(String prop)
	{
		return System.getProperty(prop);
	}

	/**
	 * @return UaeConfig
	 */
	public static UaeConfig getInstance()
	{
		if ( instance == null )
		{
			instance = new UaeConfig();
		}

		return instance;
	}

	/**
	 * Sets the instance to null.
	 */
	public static void resetInstance()
	{
		instance = null;
	}

	/**
	 * Hide the normal instantiation, since this is a singleton.
	 */
	private UaeConfig()
	{
		listSeparator = ",";
		fieldSeparator = "|";
		queueLimit = 5;

		localPort = 9501;
		remotePort = 9501;
		listenPort = 80002;
		threadCount = 3;
		cacheSize = 6;
		bufferLength = 6;
		trackingEnabled = true;
		pollInterval = 20001;
		ready = true;

		// setUrl reads this field and uses only its first character.
		fileSeparator = File.separator;
	}
}
