/*
 * Runs the main menu and routes every command, whether from the list or sent by the canvas through
 * its commandListener, to a screen change or a call on the canvas. The constructor links the
 * canvas back to this listener and builds the five-entry list whose positions commandAction
 * matches by index. gameOn is set by New game or a load and cleared by GAME_ENDED, and it gates
 * Continue and Save game. The canvas's paused flag is set whenever the menu takes over. A saved
 * game is kept as one record in the record store named savedgame.
 */
package com.bsg.motorola;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Base MIDlet of a game: the main menu, the game's start, pause, save and load.
 */
public abstract class BSMenu extends MIDlet implements CommandListener
{
	public BSCanvas canvas;
	public Display display;
	/**
	 * The screen that ok returns to.
	 */
	public Displayable previous;
	public Command ok;
	/**
	 * Handed to BSCanvas.startGame by New game.
	 */
	public int difficulty;
	
	private List mainMenu;
	private boolean gameOn;
	
	/**
	 * The two flags and the array are options of the framework that this game leaves off.
	 */
	public BSMenu(BSCanvas gameCanvas, boolean option1, boolean option2, int[] options)
	{
		canvas = gameCanvas;
		canvas.commandListener = this;
		ok = new Command("OK", Command.OK, 1);
		
		mainMenu = new List("Black Vs White", List.IMPLICIT);
		mainMenu.append("New game", null);
		mainMenu.append("Continue", null);
		mainMenu.append("Save game", null);
		mainMenu.append("Load game", null);
		mainMenu.append("Exit", null);
		mainMenu.setCommandListener(this);
	}
	
	public void addMainMenuCommand(Command c)
	{
		mainMenu.addCommand(c);
	}
	
	public void startApp()
	{
		display = Display.getDisplay(this);
		display.setCurrent(mainMenu);
	}
	
	public void pauseApp()
	{
		canvas.paused = true;
	}
	
	public void destroyApp(boolean unconditional)
	{
	}
	
	/**
	 * Commands are matched by identity, so only the shared BSCanvas instances and this ok field
	 * take effect. The selection branch also checks the source, so a SELECT_COMMAND from any other
	 * List is ignored.
	 */
	public void commandAction(Command c, Displayable d)
	{
		if (c == BSCanvas.DISPLAY_CANVAS)
		{
			display.setCurrent(canvas);
		}
		else if (c == BSCanvas.DISPLAY_MENU)
		{
			canvas.paused = true;
			display.setCurrent(mainMenu);
		}
		else if (c == BSCanvas.GAME_ENDED)
		{
			gameOn = false;
			display.setCurrent(mainMenu);
		}
		else if (c == ok)
		{
			display.setCurrent(previous);
		}
		else if (c == List.SELECT_COMMAND && d == mainMenu)
		{
			int choice = mainMenu.getSelectedIndex();
			
			if (choice == 0) //New game
			{
				gameOn = true;
				canvas.paused = false;
				canvas.startGame(difficulty, null);
			}
			else if (choice == 1 && gameOn) //Continue
			{
				canvas.paused = false;
				display.setCurrent(canvas);
			}
			else if (choice == 2 && gameOn) //Save game
			{
				try
				{
					byte[] data = canvas.saveGame(null);
					RecordStore store = RecordStore.openRecordStore("savedgame", true);
					// A new store gives its first record the ID 1, so every later save overwrites
					// that same record through setRecord.
					if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
					else store.setRecord(1, data, 0, data.length);
					store.closeRecordStore();
				}
				catch (Exception e)
				{
				}
			}
			else if (choice == 3) //Load game
			{
				try
				{
					// Opening with false throws when nothing was ever saved. The catch then shows
					// an alert that returns to the main menu.
					RecordStore store = RecordStore.openRecordStore("savedgame", false);
					byte[] data = store.getRecord(1);
					store.closeRecordStore();
					canvas.loadGame(data, null);
					gameOn = true;
					canvas.paused = false;
					display.setCurrent(canvas);
				}
				catch (Exception e)
				{
					display.setCurrent(new Alert("Load game", "No saved game", null, AlertType.INFO), mainMenu);
				}
			}
			else if (choice == 4) //Exit
			{
				destroyApp(true);
				notifyDestroyed();
			}
		}
	}
}
