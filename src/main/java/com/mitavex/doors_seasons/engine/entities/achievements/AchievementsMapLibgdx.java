/*
 * Builds the on-screen medal for every achievement key: a medal texture per tier with an optional
 * ribbon for levels 2 and 3, wrapped in an AchievementLibgdx together with its preference id and
 * description. Building the map loads textures through ResManager, so they must be available, and
 * every medal starts greyed.
 */
package com.mitavex.doors_seasons.engine.entities.achievements;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game_service.AchievementKey;
import com.mitavex.doors_seasons.engine.managers.ResManager;

import java.util.EnumMap;

public class AchievementsMapLibgdx extends EnumMap<AchievementKey, AchievementLibgdx> {
    public AchievementsMapLibgdx() {
        super(AchievementKey.class);

        // The ids are appended to the preference key prefix, so changing one loses the saved
        // unlock for that medal.
        put(AchievementKey.MEDAL_METAL_1, initAchievement("mmt1", "OPEN FIRST DOOR", "medal_metal.png", 1));
        put(AchievementKey.MEDAL_METAL_2, initAchievement("mmt2", "OPEN 5 DOORS", "medal_metal.png", 2));
        put(AchievementKey.MEDAL_METAL_3, initAchievement("mmt3", "OPEN 10 DOORS", "medal_metal.png", 3));

        put(AchievementKey.MEDAL_BRONZE_1, initAchievement("mbr1", "OPEN 20 DOORS", "medal_bronze.png", 1));
        put(AchievementKey.MEDAL_BRONZE_2, initAchievement("mbr2", "OPEN 30 DOORS", "medal_bronze.png", 2));
        put(AchievementKey.MEDAL_BRONZE_3, initAchievement("mbr3", "OPEN 40 DOORS", "medal_bronze.png", 3));

        put(AchievementKey.MEDAL_SILVER_1, initAchievement("msl1", "OPEN 50 DOORS", "medal_silver.png", 1));
        put(AchievementKey.MEDAL_SILVER_2, initAchievement("msl2", "OPEN 60 DOORS", "medal_silver.png", 2));
        put(AchievementKey.MEDAL_SILVER_3, initAchievement("msl3", "OPEN 70 DOORS", "medal_silver.png", 3));

        put(AchievementKey.MEDAL_GOLD_1, initAchievement("mgl1", "OPEN 80 DOORS", "medal_gold.png", 1));
        put(AchievementKey.MEDAL_GOLD_2, initAchievement("mgl2", "OPEN 90 DOORS", "medal_gold.png", 2));
        put(AchievementKey.MEDAL_GOLD_3, initAchievement("mgl3", "OPEN 100 DOORS", "medal_gold.png", 3));
    }

    private AchievementLibgdx initAchievement(final String id, final String desc, String imgName, final int level) {
        Group imageGroup = new Group();
        Image medalImage = new Image((Texture) ResManager.instance().get("gfx/gui/achievements_scene/" + imgName));

        // The extra 40% of height leaves room above the medal for the ribbon: a 100-high medal
        // gives a 140-high group.
        imageGroup.setSize(medalImage.getWidth(), medalImage.getHeight() * 1.4f);

        if (level > 1) {
            Image ribbonImage = null;
            if (level == 2) {
                ribbonImage = new Image((Texture) ResManager.instance().get("gfx/gui/achievements_scene/level-2.png"));
                // Ribbons sit at 80% or 98% of the medal height, y = 80 or 98 for a 100-high
                // medal; level 1 or any other value gets no ribbon.
                ribbonImage.setY(medalImage.getHeight() * 0.8f);
            } else if (level == 3) {
                ribbonImage = new Image((Texture) ResManager.instance().get("gfx/gui/achievements_scene/level-3.png"));
                ribbonImage.setY(medalImage.getHeight() * 0.98f);
            }
            if (ribbonImage != null) {
                ribbonImage.setX(imageGroup.getWidth() / 2.0f - ribbonImage.getWidth() / 2.0f);
                imageGroup.addActor(ribbonImage);
            }
        }

        // Added after the ribbon, so the medal is drawn on top where the two overlap.
        imageGroup.addActor(medalImage);

        return new AchievementLibgdx(id, desc, imageGroup);
    }
}
