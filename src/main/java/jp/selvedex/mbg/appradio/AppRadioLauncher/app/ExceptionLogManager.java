package jp.selvedex.mbg.appradio.AppRadioLauncher.app;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The debug setting "Save Exception log": while it is on, an exception that ends a thread is
 * appended to exception_log.txt in the app's files folder before the previous handler runs.
 */
public class ExceptionLogManager implements Thread.UncaughtExceptionHandler {

	public static final String LOG_FILE_NAME = "exception_log.txt";

	private static ExceptionLogManager instance = null;

	private Thread.UncaughtExceptionHandler previousHandler = null;
	private boolean installed = false;
	private boolean saveExceptionLog = false;
	private File logFile = null;

	public static synchronized ExceptionLogManager getInstance() {
		if (instance == null) {
			instance = new ExceptionLogManager();
		}
		return instance;
	}

	/**
	 * Installs the handler once and applies the setting.
	 */
	public synchronized void configure(Context context, boolean save) {
		if (!installed) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			installed = true;
		}
		setSaveExceptionLog(context, Boolean.valueOf(save));
	}

	public synchronized void setSaveExceptionLog(Context context, Boolean save) {
		saveExceptionLog = save.booleanValue();
		logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File file;
		synchronized (this) {
			file = saveExceptionLog ? logFile : null;
		}
		if (file != null) {
			try {
				PrintWriter out = new PrintWriter(new FileWriter(file, true));
				out.println(new Date() + " " + thread.getName());
				ex.printStackTrace(out);
				out.close();
			} catch (IOException e) {
				// the log stays incomplete
			}
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
