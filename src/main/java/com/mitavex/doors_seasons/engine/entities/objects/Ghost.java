/*
 * Empty Actor subclass with no members; it behaves exactly like Actor.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Ghost extends Actor {
} //class end
