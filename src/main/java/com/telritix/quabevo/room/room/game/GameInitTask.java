/*
 * Runnable that defers loading a game: when run, it asks the given RoomGameView to load the game
 * whose key was captured at construction.
 */
package com.telritix.quabevo.room.room.game;

class GameInitTask implements Runnable {

    private final RoomGameView gameView;

    private final String gameKey;

    public GameInitTask(RoomGameView gameView, String gameKey) {
        this.gameView = gameView;
        this.gameKey = gameKey;
    }

    @Override
    public void run() {
        gameView.loadGame(gameKey);
    }
}
