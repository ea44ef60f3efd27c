package com.bsg.motorola;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Gauge;

/**
 * Base class of a game's canvas. It loads the game's texts and sends the signal commands below to
 * the menu through commandListener.
 */
public abstract class BSCanvas extends Canvas
{
	public static final Command DISPLAY_MENU = new Command("Menu", Command.SCREEN, 1);
	public static final Command DISPLAY_CANVAS = new Command("Game", Command.SCREEN, 1);
	public static final Command LEVEL_ENDED = new Command("Level ended", Command.SCREEN, 1);
	public static final Command GAME_ENDED = new Command("Game ended", Command.SCREEN, 1);
	
	/**
	 * The game's texts, one a line of /lang.txt, in index order.
	 */
	public String[] langT;
	public CommandListener commandListener;
	public boolean paused;
	public int score;
	
	private Random random = new Random();
	
	public BSCanvas()
	{
		Vector lines = new Vector();
		
		try
		{
			InputStream in = getClass().getResourceAsStream("/lang.txt");
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int ch;
			
			while ((ch = reader.read()) != -1)
			{
				if (ch == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				else if (ch != '\r') line.append((char) ch);
			}
			// Keeps a last line that has no closing newline; an empty last line is not added.
			if (line.length() > 0) lines.addElement(line.toString());
			reader.close();
		}
		catch (Exception e)
		{
		}
		
		langT = new String[lines.size()];
		lines.copyInto(langT);
	}
	
	/**
	 * Returns a number from 0 to n - 1
	 */
	public int getRandom(int n)
	{
		// n must be positive, or nextInt throws.
		return random.nextInt(n);
	}
	
	public abstract void startGame(int difficulty, Gauge progress);
	
	public abstract void loadGame(byte[] data, Gauge progress);
	
	public abstract byte[] saveGame(Gauge progress);
}
