// Stand-in for the Play Games sample's saved-game model; the game screen only creates one.
package com.google.example.games.basegameutils;

public class SaveGame {
}
