// Stand-in for the iConomy economy plug-in, which no registry here serves: one account's balance,
// kept as a NAME=balance line in plugins/iConomy/accounts.properties (0.0 for a name with none).
package com.iCo6.system;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Properties;

public class Holdings {
	private static final File ACCOUNTS = new File("plugins" + File.separator + "iConomy", "accounts.properties");
	private final String name;

	public Holdings(String name) {
		this.name = name;
	}

	private static Properties accounts() {
		Properties accounts = new Properties();
		if (ACCOUNTS.exists()) {
			try (Reader in = new FileReader(ACCOUNTS)) {
				accounts.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return accounts;
	}

	private double balance(Properties accounts) {
		return Double.parseDouble(accounts.getProperty(name, "0.0"));
	}

	public boolean hasEnough(double amount) {
		return balance(accounts()) >= amount;
	}

	public boolean hasOver(double amount) {
		return balance(accounts()) > amount;
	}

	public void subtract(double amount) {
		Properties accounts = accounts();
		accounts.setProperty(name, String.valueOf(balance(accounts) - amount));
		ACCOUNTS.getParentFile().mkdirs();
		try (Writer out = new FileWriter(ACCOUNTS)) {
			accounts.store(out, "iConomy stand-in balances: NAME=balance");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
