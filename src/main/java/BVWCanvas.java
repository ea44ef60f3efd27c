/*
 * Runs the board game: a 9x9 board of bytes (0 empty, 1 white, 2 black) where a counter either
 * copies itself to a touching empty cell or jumps two cells, and each landing turns every touching
 * counter to the mover's colour. Key presses move a cursor and make the human's move, and the
 * computer's reply runs on its own thread. Both sides share board, presentTurn and the scores, and
 * they go through the synchronized doAction codes for repaint, starting the computer, switching
 * turn, recounting and ending the level. The panes for the board image and scores must exist, from
 * startGame or loadGame, before any scoring or painting.
 */
import com.bsg.motorola.BSCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas subclass.  Draws the board and handles the input
 */

public class BVWCanvas extends BSCanvas
{
	/**
	 * The first 8 offsets are the ring of cells at distance 1 and the last 16 the ring at distance
	 * 2. Each ring is symmetric under swapping its two values, so a method may read either index
	 * as the row and still visit the same cells.
	 */
	public int[][] testCoords = {{ -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, -1 }, {0, 1}, {1, -1}, {1, 0}, {1, 1}, { -2, -2 }, { -2, -1 }, { -2, 0 }, { -2, 1 }, { -2, 2 }, { 2, -2 }, { 2, -1 }, { 2, 0 }, { 2, 1 }, { 2, 2 }, {-1, -2}, {-1, 2}, {0, -2}, {0, 2}, {1, -2}, {1, 2}};
	public byte[][] board;
	/**
	 * 1 or 2 for the side to move; 10 marks a board that has been filled at the end of the game.
	 */
	public int presentTurn;
	
	private Image Board;
	private Image WhiteScore;
	private Graphics WhitePane;
	private Image BlackScore;
	private Graphics BlackPane;
	/**
	 * Pixel size of one board cell, used for the counters, the selection box and the cursor.
	 */
	private int CounterSize = 11;
	public int Black;
	public int White;
	int humanColour;
	/**
	 * Cursor cell, kept within 0..8 on both axes.
	 */
	int SelectX;
	int SelectY;
	/**
	 * Cell of the human's chosen counter, or -1 on both when nothing is chosen.
	 */
	int SelectedX;
	int SelectedY;
	/**
	 * Holds the computer's move thread; doAction(0) replaces it only when it is null or has
	 * stopped running.
	 */
	public ComputerThread AIThread;
	
	public void nextLevel(Gauge progress)
	{
	}
	
	/**
	 * Sets up the board array
	 */
	public BVWCanvas()
	{
		board = new byte[9][9];
		System.gc();
	}
	
	/**
	 * Handles keys only on the human's turn; on the computer's turn any key calls doAction(0),
	 * which is how the first computer move starts when the human plays white.
	 */
	protected void keyPressed(int keyCode)
	{
		if (presentTurn == humanColour) //Only allow human to move when it's his go
		{
			int gameAction;
			
			// Raw key code -21 opens the menu even while paused.
			if (keyCode == -21)
			{
				commandListener.commandAction(BSCanvas.DISPLAY_MENU, this);
				return;
			}
			
			if (paused) return; //Don't move if paused.  Display menu has already been dealt with
			gameAction = getGameAction(keyCode);
			
			// Each direction key moves the cursor one cell and stops at the board's edge.
			if (gameAction == LEFT || keyCode == KEY_NUM4)
			{
				SelectX--;
				if (SelectX < 0) SelectX = 0;
			}
			else if (gameAction == UP || keyCode == KEY_NUM2)
			{
				SelectY--;
				if (SelectY < 0) SelectY = 0;
			}
			else if (gameAction == RIGHT || keyCode == KEY_NUM6)
			{
				SelectX++;
				if (SelectX > 8) SelectX = 8;
			}
			else if (gameAction == DOWN || keyCode == KEY_NUM8)
			{
				SelectY++;
				if (SelectY > 8) SelectY = 8;
			}
			
			if (gameAction == FIRE || keyCode == KEY_NUM5)
			{
				// With a counter chosen, the fire key either clears the choice or moves that
				// counter; with none chosen, it picks one of the human's own counters or copies
				// one straight onto an empty cell.
				if (SelectedX >= 0 && SelectedY >= 0) //If a counter is selected
				{
					if (SelectX == SelectedX && SelectY == SelectedY) //Deselect the counter
					{
						SelectedX = -1;
						SelectedY = -1;
					}
					else if (board[SelectY][SelectX] != 0) //Make a different selection 
					{
						SelectedX = -1;
						SelectedY = -1;
					}
					else if (Math.abs(SelectX - SelectedX) < 3 && Math.abs(SelectY - SelectedY) < 3) //If the ...
						//destination point is not further than 2 counters away, make a move
					{
						// A target counts as in range when it is at most 2 away on each axis. From
						// chosen (3,3), a cursor at (5,4) gives 2 and 1, so the counter jumps;
						// ExecuteMove decides between copy and jump.
						ExecuteMove(SelectedX, SelectedY, SelectX, SelectY);
						SelectedX = -1;
						SelectedY = -1;
						doAction(2);
						doAction(-1);
						
						//Work out if the other player can move.  If not, finalise the board, or start a new turn
						int AI = 0;
						if (humanColour == 1) AI = 2;
						else AI = 1;
						// If the computer has no empty cell within reach, every empty cell goes to
						// the human, the score is recounted, and presentTurn 10 makes the new
						// thread show the end and report the level.
						if (!LegalMove(AI))
						{
							FinaliseBoard(humanColour);
							doAction(2);
							doAction(-1);
							presentTurn = 10;
							doAction(0);
							return;
						}
						// Passes the turn to the computer and starts its thread.
						doAction(1);
						doAction(0);
						return;
					}
					else //Make a different selection 
					{
						SelectedX = -1;
						SelectedY = -1;
					}
				}
				else if (board[SelectY][SelectX] == humanColour) //Select the counter
				{
					// Picks the counter on the cursor cell; a later fire press on an empty cell in
					// range moves it.
					SelectedX = SelectX;
					SelectedY = SelectY;
				}
				else if (Near(SelectX, SelectY, humanColour) != null && board[SelectY][SelectX] == 0)
				{
					//If the destination point is one move away, a counter is taken as if it's selected, but no ...
					//need to be selected
					byte[] Data = Near(SelectX, SelectY, humanColour);
					// Copies from the first touching human counter that Near finds; a copy leaves
					// its source in place, so which counter is used does not change the result.
					ExecuteMove(Data[0], Data[1], SelectX, SelectY);
					SelectedX = -1;
					SelectedY = -1;
					doAction(2);
					doAction(-1);
					
					//Work out if the other player can move.  If not, finalise the board or start a new turn
					int AI = 0;
					if (humanColour == 1) AI = 2;
					else AI = 1;
					if (!LegalMove(AI))
					{
						FinaliseBoard(humanColour);
						doAction(2);
						doAction(-1);
						presentTurn = 10;
						doAction(0);
						return;
					}
					doAction(1);
					doAction(0);
					return;
				}
			}
			
			doAction(-1); //Redraw to allow for selection moving around
		}
		else doAction(0);
	}
	
	/**
	 * Reads 86 bytes: 81 board cells row by row, then humanColour, SelectX, SelectY, SelectedX and
	 * SelectedY, the same layout saveGame writes.
	 */
	public void loadGame(byte[] Data, Gauge progress)
	{
		System.gc();
		
		try
		{
			if (Board == null)
			{
				Board = Image.createImage("/boardt720.png");
				
				WhiteScore = Image.createImage(20, 50);
				WhitePane = WhiteScore.getGraphics();
				
				BlackScore = Image.createImage(20, 50);
				BlackPane = BlackScore.getGraphics();
			}
		}
		catch (Exception e)
		{
		}
		
		try
		{
			ByteArrayInputStream byteIn = new ByteArrayInputStream(Data);
			DataInputStream dataIn = new DataInputStream(byteIn);
			
			for (int row = 0; row < 9; row++)
			{
				for (int col = 0; col < 9; col++) board[row][col] = dataIn.readByte();
			}
			
			humanColour = dataIn.readByte();
			SelectX = dataIn.readByte();
			SelectY = dataIn.readByte();
			SelectedX = dataIn.readByte();
			SelectedY = dataIn.readByte();
			// A loaded game always resumes with the human to move.
			presentTurn = humanColour;
			
			doAction(2);
			
			WriteScores();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * writeByte keeps the low 8 bits and readByte gives them back as signed, so a selection of -1
	 * survives a save and load.
	 */
	public byte[] saveGame(Gauge progress)
	{
		try
		{
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);
			
			for (int row = 0; row < 9; row++)
			{
				for (int col = 0; col < 9; col++) dataOut.writeByte(board[row][col]);
			}
			
			dataOut.writeByte(humanColour);
			dataOut.writeByte(SelectX);
			dataOut.writeByte(SelectY);
			dataOut.writeByte(SelectedX);
			dataOut.writeByte(SelectedY);
			
			return byteOut.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Difficulty is signed: a negative value puts the human on white, and its size minus 20
	 * (random layout) or minus 10 (fixed layout) gives the counters each side starts with.
	 */
	public void startGame(int Difficulty, Gauge progress)
	{
		System.gc();
		
		try
		{
			if (Board == null)
			{
				Board = Image.createImage("/boardt720.png");
				
				WhiteScore = Image.createImage(20, 50);
				WhitePane = WhiteScore.getGraphics();
				
				BlackScore = Image.createImage(20, 50);
				BlackPane = BlackScore.getGraphics();
			}
		}
		catch (Exception e)
		{
		}
		
		SelectedX = -1;
		SelectedY = -1;
		
		// If the human plays white, the computer first moves on the human's next key press.
		presentTurn = 2; //Black starts
		
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++) board[row][col] = 0;
		}
		
		if (Difficulty < 0)
		{
			humanColour = 1; //White
			Difficulty = -Difficulty;
			SelectX = 0;
			SelectY = 0;
		}
		else
		{
			humanColour = 2;
			SelectX = 8;
			SelectY = 8;
		}
		
		if (Difficulty > 20)
		{
			Difficulty -= 20;
			
			//create counters randomly
			for (int numFilled = 0; numFilled < (Difficulty * 2); numFilled++)
			{
				// Even placements are black and odd ones white. A cell already taken undoes the
				// count so the same colour is tried again, and the cursor ends on the last human
				// counter placed.
				int randomX = getRandom(9);
				int randomY = getRandom(9);
				
				if (board[randomY][randomX] == 0)
				{
					if (numFilled % 2 == 0)
					{
						board[randomY][randomX] = 2;// black
						if (humanColour == 2)
						{
							SelectX = randomX;
							SelectY = randomY;
						}
					}
					else
					{
						board[randomY][randomX] = 1;// white
						if (humanColour == 1)
						{
							SelectX = randomX;
							SelectY = randomY;
						}
					}
				}
				else numFilled--;
			}
		}
		else
		{
			//create counters in set positions
			int[][] BlackCoords = {{8, 8}, {7, 7}, {8, 7}, {7, 8}, {6, 6}, {5, 5}};
			int[][] WhiteCoords = {{0, 0}, {1, 1}, {1, 0}, {0, 1}, {2, 2}, {3, 3}};
			// For example 13 gives 3 counters each: black at rows and columns (8,8), (7,7), (8,7)
			// and white at (0,0), (1,1), (1,0). The lists hold 6 pairs, so the count must be at
			// most 6.
			Difficulty -= 10;
			
			for (int i = 0; i < Difficulty; i++)
			{
				board[BlackCoords[i][0]][BlackCoords[i][1]] = 2;
				board[WhiteCoords[i][0]][WhiteCoords[i][1]] = 1;
			}
		}
		
		doAction(2);
		WriteScores();
		commandListener.commandAction(BSCanvas.DISPLAY_CANVAS, this); // display board	
		System.out.println(presentTurn + ":" + humanColour);
	}
	
	/**
	 * Synchronized because both the key handler and the computer thread call it and share
	 * presentTurn and the scores.
	 */
	public synchronized void doAction(int choice)
	{
		if (choice == -1) repaint();
		else if (choice == 0) //Initiate computer's move
		{
			// The ComputerThread constructor starts the thread itself.
			if (AIThread == null || !AIThread.running) AIThread = new ComputerThread(this);
		}
		else if (choice == 1) //Switch the player's turn
		{
			// Any value other than 1, including 10, becomes 1.
			if (presentTurn == 1) presentTurn = 2;
			else presentTurn = 1;
		}
		else if (choice == 2) countUp();
		else if (choice == 3)
		{
			// The level score is the human side's counter count.
			if (humanColour == 1) score = White;
			else score = Black;
			commandListener.commandAction(BSCanvas.LEVEL_ENDED, this);
		}
	}
	
	/**
	 * Paints each 20x50 score pane with a strip cut from the board image and centres its count on
	 * it. It needs the panes built in startGame or loadGame.
	 */
	public void WriteScores()
	{
		int fontHeight = BlackPane.getFont().getHeight();
		
		// With the right edge anchored at x 20 and the top at -50, the white pane shows the board
		// image's rightmost 20 pixels from rows 50 to 99.
		WhitePane.drawImage(Board, WhiteScore.getWidth(), -WhiteScore.getHeight(), Graphics.RIGHT | Graphics.TOP);
		WhitePane.setColor(0x000000);
		WhitePane.drawString("" + White, WhiteScore.getWidth() / 2, (WhiteScore.getHeight() - fontHeight) / 2, Graphics.HCENTER | Graphics.TOP);
		
		// The black pane shows the same strip from rows 0 to 49.
		BlackPane.drawImage(Board, BlackScore.getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
		BlackPane.setColor(0xffffff);
		BlackPane.drawString("" + Black, BlackScore.getWidth() / 2, (BlackScore.getHeight() - fontHeight) / 2, Graphics.HCENTER | Graphics.TOP);
	}
	
	/**
	 * Calculates the score for each player
	 */
	private void countUp()
	{
		// The counts go back to zero each time so that repeated calls do not add up.
		White = 0;
		Black = 0;
		
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				if (board[row][col] == 1) White++;
				else if (board[row][col] == 2) Black++;
			}
		}
		
		WriteScores();
	}
	
	/**
	 * Adds all the counters on the board to the screen
	 */
	private void DrawCounters(Graphics CounterPane)
	{
		//Draw the counter arcs.  Only the radius is variable.
		
		int width = CounterSize * 3 / 4;
		
		CounterPane.setColor(0xffffff);
		
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				if (board[row][col] == 1)
				{
					CounterPane.setColor(0xffffff);
					// The diameter is 11*3/4 = 8 pixels, drawn 2 pixels into the cell. The counter
					// at column 3, row 1 is filled at (35,13).
					CounterPane.fillArc((col * CounterSize) + 2, (row * CounterSize) + 2, width, width, 0, 360);
				}
				else if (board[row][col] == 2)
				{
					CounterPane.setColor(0x000000);
					CounterPane.fillArc((col * CounterSize) + 2, (row * CounterSize) + 2, width, width, 0, 360);
				}
			}
		}
	}
	
	public void paintBackBuffer(Graphics g)
	{
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), this.getHeight());
		g.drawImage(Board, 0, 0, Graphics.LEFT | Graphics.TOP);/*Paint the board*/
		// The white score pane sits at the top right, with the black one just below it.
		g.drawImage(WhiteScore, this.getWidth(), 0, Graphics.RIGHT | Graphics.TOP);
		g.drawImage(BlackScore, this.getWidth(), WhiteScore.getHeight(), Graphics.RIGHT | Graphics.TOP);
		DrawCounters(g);
		if (SelectedX >= 0 && SelectedY >= 0) //Draw the counter box
		{
			g.setColor(0xfffc00);
			// The chosen counter gets a box inset by one pixel, so it shows inside the cursor box
			// drawn next.
			g.drawRect(SelectedX * CounterSize + 1, SelectedY * CounterSize + 1, CounterSize - 2, CounterSize - 2);
		}
		g.setColor(0xfffc00);
		g.drawRect(SelectX * CounterSize, SelectY * CounterSize, CounterSize, CounterSize);
	}
	
	public void paint(Graphics g)
	{
		paintBackBuffer(g);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		// Only one message is drawn: paused first, then the end of game near the bottom, then a
		// notice while the computer thread is running and still has displayText set.
		if (paused) drawText(g, langT[14], getWidth() / 2, getHeight() / 2);
		else if (presentTurn == 10) drawText(g, langT[3], getWidth() / 2, getHeight() - g.getFont().getHeight() - 2);
		else if (humanColour != presentTurn && AIThread != null && AIThread.running && AIThread.displayText) drawText(g, langT[15], getWidth() / 2, getHeight() / 2);
	}
	
	public void drawText(Graphics g, String text, int x, int y)
	{
		Font f = g.getFont();
		int w = f.stringWidth(text);
		int h = f.getHeight();
		g.setColor(0, 0, 0);
		// A black strip sized to the text keeps it readable over the board.
		g.fillRect(x - (w / 2) - 2, y - 1, w + 3, h);
		g.setColor(255, 255, 255);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * Moves one of the player's counter to a new position and absorbs any adjacent counters 
	 */
	public void ExecuteMove(int startX, int startY, int endX, int endY)
	{
		try
		{
			// Moves are given as x (column) and y (row); the board is indexed [y][x].
			byte currentColour = board[startY][startX];
			
			// A target within 1 on both axes is a copy, and the source stays. From (4,4), (5,5) is
			// a copy and (6,4) is a jump that empties (4,4) first. Off-board indices throw and are
			// caught, so the board is left as it was up to that point.
			if (Math.abs(endX - startX) < 2 && Math.abs(endY - startY) < 2)
			{
				ExpandMove(endX, endY, currentColour);
			}
			else
			{
				board[startY][startX] = 0;
				ExpandMove(endX, endY, currentColour);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Places the colour at the centre and turns all 8 touching non-empty cells to it; cells of its
	 * own colour stay the same.
	 */
	private void ExpandMove(int centreX, int centreY, int Colour)
	{
		int newY, newX;
		
		board[centreY][centreX] = (byte) Colour;
		
		for (int count = 0; count < 8; count++) //Convert all counters that are touching to the current colour
		{
			newY = centreY + testCoords[count][0];
			newX = centreX + testCoords[count][1];
			if (newY > -1 && newY < 9 && newX > -1 && newX < 9)
			{
				if (board[newY][newX] != 0) board[newY][newX] = (byte) Colour;
			}
		}
	}
	
	/**
	 * Returns {x, y} of the first touching counter of Colour in testCoords order, or null if there
	 * is none.
	 */
	private byte[] Near(int endX, int endY, int Colour)
	{
		for (int count = 0; count < 8; count++)
		{
			int newY = endY + testCoords[count][0];
			int newX = endX + testCoords[count][1];
			if (newY > -1 && newY < 9 && newX > -1 && newX < 9)
			{
				if (board[newY][newX] == Colour) return new byte[]{(byte) newX, (byte) newY};
			}
		}
		
		return null;
	}
	
	/**
	 * Counts the touching counters of Colour, from 0 to 8; the computer scores each one as a
	 * counter it would take.
	 */
	public byte CapturePieces(int endX, int endY, int Colour)
	{
		byte result = 0;
		
		for (int count = 0; count < 8; count++)
		{
			int newX = endX + testCoords[count][0]; 
			int newY = endY + testCoords[count][1];
			if (newY > -1 && newY < 9 && newX > -1 && newX < 9)
			{
				if (board[newY][newX] == Colour) result++;
			}
		}
		
		return result;
	}
	
	/**
	 * True as soon as any counter of Colour has an empty on-board cell within 2 cells on both
	 * axes.
	 */
	public boolean LegalMove(int Colour)
	{
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				if (board[row][col] == Colour)
				{
					for (int i = 0; i < 24; i++)
					{
						int newY = row + testCoords[i][1];
						int newX = col + testCoords[i][0]; 
						if (newY > -1 && newY < 9 && newX > -1 && newX < 9)
						{
							if (board[newY][newX] == 0) return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Gives every empty cell to remainder, the side that still had a move.
	 */
	public void FinaliseBoard(int remainder)
	{
		for (int col = 0; col < 9; col++)
		{
			for (int row = 0; row < 9; row++)
			{
				if (board[row][col] == 0) board[row][col] = (byte) remainder;
			}
		}
	}
	
	//Thread class to allow the computer to move, without the game hanging
	private static class ComputerThread extends Thread
	{
		/**
		 * Cleared before the thread gives back the turn or hands over to the end thread, so that
		 * doAction(0) can build a new one.
		 */
		public boolean running;
		/**
		 * While true, paint shows the computer's notice; it is cleared once the move is chosen.
		 */
		public boolean displayText;
		private int bar;
		private final BVWCanvas game;
		
		public ComputerThread(BVWCanvas refGame)
		{
			game = refGame;
			bar = 0;
			running = true;
			displayText = true;
			start();
		}
		
		public void run()
		{
			int AI;
			
			// presentTurn 10 is set by whichever side found its opponent stuck. This thread then
			// waits 2 seconds with the filled board shown and reports the level.
			if (game.presentTurn == 10) //Both players can't move
			{
				game.doAction(-1);
				try
				{
					Thread.sleep(2000);
				}
				catch (Exception e)
				{
				}
				game.doAction(3);
				running = false;
				return;
			}
			
			try
			{
				game.doAction(-1); //Redraw before starting
				Thread.sleep(1000);
				
				AI = 0;
				if (game.humanColour == 1) AI = 2;
				else AI = 1;
				
				byte[] newMove = null;
				Vector moves = new Vector();
				
				//Add all the moves to a vector
				
				Vector counterPositions = new Vector();
				
				for (int row = 0; row < 9; row++)
				{
					for (int col = 0; col < 9; col++)
					{
						// Positions are stored as {col, row}, matching the x,y order that
						// ExecuteMove takes.
						if (game.board[row][col] == AI) counterPositions.addElement(new byte[]{(byte) col, (byte) row});
					}
				}
				
				for (int j = 0; j < counterPositions.size(); j++)
				{
					byte[] originalPos = (byte[]) counterPositions.elementAt(j);
					
					for (int testPosNum = 0; testPosNum < 24; testPosNum++)
					{
						int testX = originalPos[0] + game.testCoords[testPosNum][0];
						int testY = originalPos[1] + game.testCoords[testPosNum][1];
						
						if (testY > -1 && testY < 9 && testX > -1 && testX < 9) //If the move is within the board
						{
							if (game.board[testY][testX] == 0) //If the end point is free
							{
								byte score = 0; //Check if other players' counters can be absorbed
								
								// A copy scores 1 plus the human counters it would take, and a
								// jump scores only what it takes. A copy touching 2 human counters
								// and a jump touching 3 both score 3, and jumps that take nothing
								// are never listed.
								if (testPosNum < 8) score++; //Prefer making more counters over making moves
								score += game.CapturePieces(testX, testY, game.humanColour);
								
								if (score > 0) moves.addElement(new byte[]{originalPos[0], originalPos[1], (byte) testX, (byte) testY, score});
							}
						}
					}
				}
				
				// Starts from the first listed move and keeps the highest score found.
				newMove = (byte[]) moves.elementAt(0);
				
				for (int k = 0; k < moves.size(); k++)
				{
					byte[] currentMove = (byte[]) moves.elementAt(k);
					
					if (currentMove[4] > newMove[4]) newMove = currentMove;
					else if (currentMove[4] == newMove[4])
					{
						// On a tie, the later move replaces the current one when getRandom(100) is
						// above 60.
						if (game.getRandom(100) > 60) newMove = currentMove;
					}
				}
				
				// The notice is hidden and the board repainted, then after a 1 second pause the
				// chosen move is played.
				displayText = false;
				game.doAction(-1);
				Thread.sleep(1000);
				game.ExecuteMove(newMove[0], newMove[1], newMove[2], newMove[3]);
				game.doAction(2);
				game.doAction(-1);
				Thread.sleep(500);
				
				if (!game.LegalMove(game.humanColour)) //If the human player can't move, the board is completed
				{
					// The human is stuck, so the computer's colour takes every empty cell.
					game.FinaliseBoard(AI);
					game.doAction(2);
					game.doAction(-1);
					game.presentTurn = 10;
					// Must be false before doAction(0), which builds the end thread only when this
					// one has stopped running.
					running = false;
					game.doAction(0);
					return;
				}
				
				// Cleared before the turn passes back to the human, so the next key press is taken
				// as the human's move.
				running = false;
				game.doAction(1);
				game.doAction(-1);
			}
			catch (Exception e)
			{
			}
		}
	}
}
