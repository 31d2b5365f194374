package com.fenvono.api.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database bundled in assets: it is copied into the app's databases on first use and
 * again when the version changes.
 */
public class ExternalDbOpenHelper {
	private final Context context;
	private final String name;
	private final int version;

	public ExternalDbOpenHelper(Context context, String name, int version) {
		this.context = context;
		this.name = name;
		this.version = version;
	}

	public SQLiteDatabase openDataBase() {
		File file = context.getDatabasePath(name);
		if (file.exists()) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			if (db.getVersion() == version) return db;
			db.close();
		}
		copyDataBase(file);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.setVersion(version);
		return db;
	}

	private void copyDataBase(File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Could not copy database " + name, e);
		}
	}
}
