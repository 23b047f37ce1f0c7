/*
 * Stores each player's life count as a single integer line in a per-player text file under
 * plugins/LifeMC/Data. Both public methods resolve the file through playerFile and recreate the
 * two directories if either is missing. They report problems by printing to standard output
 * instead of throwing. loadLives reads the stored number; with create set, it instead writes the
 * starting value from props for a player with no file. It returns 0 whenever nothing could be
 * read. saveLives overwrites the file with the new count.
 */
package me.dalvarix.lifemc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

public class FileHandle {
	
	File directory = new File("plugins" + File.separator + "LifeMC");
	File dataDirectory = new File("plugins" + File.separator + "LifeMC" + File.separator + "Data");

	/**
	 * Returns null unless the resolved path stays inside the data directory, so a name containing
	 * separators or ".." cannot point outside it. An IOException while resolving also yields null.
	 */
	private File playerFile(String playername) {
		File file = new File(dataDirectory + File.separator + playername + ".txt");
		try {
			String base = dataDirectory.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(base)) {
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}

	public void saveLives(String playername, int lives) {
		File file = playerFile(playername);
		// mkdir creates only one level, so the parent directory must be made before the Data
		// directory.
		if (directory.exists() == false || dataDirectory.exists() == false) {
			directory.mkdir();
			dataDirectory.mkdir();
			System.out.println("[LifeMC] Creating LifeMC directories.");
		}
		if (file == null) {
			System.out.println("[LifeMC] Error while saving " + playername + "'s lives!\nInvalid player name.");
			return;
		}
		try {
			FileWriter outFile = new FileWriter(file);
			PrintWriter write = new PrintWriter(outFile);
			write.println(lives);
			write.close();
		} catch (Exception e) {
			System.out.println("[LifeMC] Error while saving " + playername + "'s lives!\n" + e);
		}
	}
	
	public int loadLives(String playername, Boolean create) {
		File file = playerFile(playername);
		int lives = 0;
		if (directory.exists() == false || dataDirectory.exists() == false) {
			directory.mkdir();
			dataDirectory.mkdir();
			System.out.println("[LifeMC] Creating LifeMC directories.");
		}
		if (file == null) {
			System.out.println("[LifeMC] Error while reading " + playername + "'s file!\nInvalid player name.");
			return lives;
		}
		
		if(file.exists() == false) {
			if(create == true) {
				try {
					props prop = new props();
					int starting = prop.startingLives();
					file.createNewFile();
					System.out.println("[LifeMC] File does not exist! Creating " + playername + "'s file.");
					FileWriter outFile = new FileWriter(file);
					PrintWriter write = new PrintWriter(outFile);
					write.println(starting);
					write.close();
					lives = starting;
				} catch (Exception e) {
					System.out.println("[LifeMC] Error while creating " + playername + "'s file!\n" + e);
				}
			}
		} else {
			try {
				Scanner read = new Scanner(file);
				lives = read.nextInt();
				read.close();
			} catch (Exception e) {
				System.out.println("[LifeMC] Error while reading " + playername + "'s file!\n" + e);
			}
		}
		return lives;
	}


}
