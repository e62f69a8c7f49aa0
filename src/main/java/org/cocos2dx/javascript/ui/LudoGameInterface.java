/*
 * Start-game callback. It is Serializable, so implementations can be passed in intents or bundles.
 */
package org.cocos2dx.javascript.ui;

import java.io.Serializable;

public interface LudoGameInterface extends Serializable {
    void startGame(int gameMode, int playerNum);
}
