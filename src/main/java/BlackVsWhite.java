/*
 * Sets up the game's menu around a BVWCanvas, adds a settings list of three toggles, and turns
 * their state into the signed level number kept in difficulty. When the canvas reports the level
 * ended, a form shows both counts and one of two outcome texts for the human's side, and its OK
 * command goes on to GAME_ENDED.
 */
import com.bsg.motorola.BSCanvas;
import com.bsg.motorola.BSMenu;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public class BlackVsWhite extends BSMenu
{
	public Command settingsCommand;
	
	private boolean RandomOrder;
	/**
	 * Counters per side, from 1 to 6 to match the fixed layout lists.
	 */
	private int numCounters = 1;
	private boolean PlayBlack;
	private List SettingsMenu;
	private Command MyOk;
	
	public BlackVsWhite()
	{
		super(new BVWCanvas(), false, false, new int[]{0, 0});
		System.gc();
		// Menu text is taken from the canvas's langT table by index.
		settingsCommand = new Command(canvas.langT[0], Command.SCREEN, 11);
		MyOk = new Command(canvas.langT[1], Command.SCREEN, 1);
		this.addMainMenuCommand(settingsCommand);
		
		SettingsMenu = new List(canvas.langT[2], List.IMPLICIT);
		// The three entries are placeholders; SetupSettings replaces each with its real text
		// before the list is shown.
		SettingsMenu.append("f", null);
		SettingsMenu.append("f", null);
		SettingsMenu.append("f", null);
		SettingsMenu.addCommand(this.ok);
		SettingsMenu.setCommandListener(this);
		
		SetupSettings();
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if (c == settingsCommand)
		{
			previous = d;
			display.setCurrent(SettingsMenu);
		}
		else if (c == BSCanvas.LEVEL_ENDED)
		{
			Form goodbyeForm = new Form(canvas.langT[3]); //Show final scores
			BVWCanvas game = (BVWCanvas) canvas;
			
			goodbyeForm.append(canvas.langT[4] + game.Black);
			goodbyeForm.append("\n" + canvas.langT[5] + game.White + "\n");
			
			// A tie takes this else branch, so equal counts give the human playing white the same
			// text as a white win.
			if (game.Black > game.White)
			{
				if (game.humanColour == 2) goodbyeForm.append(canvas.langT[6]);
				else goodbyeForm.append(canvas.langT[7]);
			}
			else
			{
				if (game.humanColour == 1) goodbyeForm.append(canvas.langT[6]);
				else goodbyeForm.append(canvas.langT[7]);
			}
			
			goodbyeForm.setCommandListener(this);
			goodbyeForm.addCommand(MyOk);
			display.setCurrent(goodbyeForm);
		}
		else if (c == MyOk)
		{
			// Sends the end of the game on to the parent menu.
			commandAction(BSCanvas.GAME_ENDED, d);
		}
		else if (c == List.SELECT_COMMAND && d == SettingsMenu)
		{
			if (SettingsMenu.getSelectedIndex() == 0)
			{
				if (RandomOrder) RandomOrder = false;
				else RandomOrder = true;
			}
			else if (SettingsMenu.getSelectedIndex() == 1)
			{
				// Steps through 1 to 6 and wraps back to 1.
				numCounters++;
				if (numCounters == 7) numCounters = 1;
			}
			else if (SettingsMenu.getSelectedIndex() == 2)
			{
				if (PlayBlack) PlayBlack = false;
				else PlayBlack = true;
			}
			
			SetupSettings();
			display.setCurrent(SettingsMenu);
		}
		else super.commandAction(c, d);
	}
	
	private void SetupSettings()
	{
		int levelNumber;
		
		// The levels are 10+n or 20+n, made negative when PlayBlack is false. BVWCanvas.startGame
		// reads a negative value as the human playing white, and a value over 20 as random
		// placement.
		if (RandomOrder)
		{
			SettingsMenu.set(0, canvas.langT[8], null);
			levelNumber = 20;
		}
		else
		{
			SettingsMenu.set(0, canvas.langT[9], null);
			levelNumber = 10;
		}
		
		if (numCounters == 1)
		{
			SettingsMenu.set(1, canvas.langT[10], null);
		}
		else SettingsMenu.set(1, numCounters + canvas.langT[11], null);
		
		levelNumber += numCounters;
		
		if (PlayBlack) SettingsMenu.set(2, canvas.langT[12], null);
		else
		{
			SettingsMenu.set(2, canvas.langT[13], null);
			levelNumber = -levelNumber;
		}
		
		// For example, random layout with 3 counters and PlayBlack false gives 20 + 3 = 23, stored
		// as -23.
		difficulty = levelNumber;
	}
}
