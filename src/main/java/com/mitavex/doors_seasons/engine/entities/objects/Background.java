/*
 * Full-screen level background image whose texture comes from ResManager, either by a direct path
 * or by a level folder path built through ExtraManager.
 */
package com.mitavex.doors_seasons.engine.entities.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mitavex.doors_seasons.engine.managers.ExtraManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;

public class Background extends Image {

    public Background(int levelId) {
        this(levelId, false);
    }

    /**
     * For example, isPng false gives "gfx/game/levels/" plus the mapped level id plus "/bg.jpg".
     */
    public Background(int levelId, boolean isPng) {
        this("gfx/game/levels/" +
                ExtraManager.instance().getLevelId(levelId) +
                "/bg" + (isPng ? ".png" : ".jpg"));
    }

    public Background(String path) {
        super((Texture) ResManager.instance().get(path));
    }

} //class end
