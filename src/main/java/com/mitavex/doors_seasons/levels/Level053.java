/*
 * Runs a car-restoration puzzle played in a fixed order of inventory steps. createItems builds the
 * sprites and click regions and places most of them in carGroup, whose local coordinates position
 * them all; createLogic hides the parts that appear later and attaches the listeners. The spanner
 * on the wheel levels the tilted car and frees the sponge; soaking the sponge in dish soap reveals
 * the body, door, hood, keys and engine. Rust is rubbed off by dragging the soapy sponge. Once the
 * hood is open and the engine is picked up, the engine can be placed; the keys then start the car,
 * which drives away and triggers success.
 */
package com.mitavex.doors_seasons.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.mitavex.doors_seasons.engine.entities.objects.Background;
import com.mitavex.doors_seasons.engine.entities.objects.Entity;
import com.mitavex.doors_seasons.engine.entities.objects.Entry;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryListener;
import com.mitavex.doors_seasons.engine.entities.objects.InventoryPickUp;
import com.mitavex.doors_seasons.engine.entities.objects.Region;
import com.mitavex.doors_seasons.engine.entities.objects.Sprite;
import com.mitavex.doors_seasons.engine.managers.AudioManager;
import com.mitavex.doors_seasons.engine.managers.ResManager;
import com.mitavex.doors_seasons.engine.scenes.GameScene;

public class Level053 extends GameScene {

    private Entry entry;
    private Sprite bricks;
    private Sprite carBody;
    private Sprite carHoodClosed;
    private Sprite carHoodOpened;
    private Sprite carShadow;
    private Sprite carDoorClosed;
    private Sprite carDoorOpened;
    private Sprite engine;
    private Sprite enginePlaced;
    private Sprite wheelPlaced;
    private Sprite sponge;
    private Sprite carBodyRust;
    private Entity dishSoap;
    private Entity engineInv;
    private Entity keys;
    private Entity spongeDishSoap;
    private Entity wheelSpanner;
    private Region wheelRegion;
    private Region engineRegion;
    private Region keysRegion;
    /**
     * Holds the car parts so the tilt, the idle shake and the drive-off move all of them together.
     */
    private Group carGroup;

    public Level053() {
        levelNumber = 53;
        // add resources
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/bg.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door1.jpg");
        resources.put(ResManager.ResourceType.TEXTURE, "gfx/game/stages/06/door2.jpg");

        resources.put(ResManager.ResourceType.SOUND, "sfx/levels/car_engine_starting_idle.ogg");
    }

    @Override
    public void create() {
        super.create();

        createItems();
        createLogic();
    }

    private void createItems() {

        // get items
        Background background = new Background("gfx/game/stages/06/bg.jpg");
        // create entry
        entry = new Entry(levelNumber, "gfx/game/stages/06/");
        bricks = new Sprite(levelNumber, "bricks.png");
        carBody = new Sprite(levelNumber, "car_body.png");
        carBodyRust = new Sprite(levelNumber, "car_body_rust.png");
        carHoodClosed = new Sprite(levelNumber, "car_hood_closed.png");
        carHoodOpened = new Sprite(levelNumber, "car_hood_opened.png");
        carShadow = new Sprite(levelNumber, "car_shadow.png");
        carDoorClosed = new Sprite(levelNumber, "door_closed.png");
        carDoorOpened = new Sprite(levelNumber, "door_opened.png");
        engine = new Sprite(levelNumber, "engine.png");
        enginePlaced = new Sprite(levelNumber, "engine_placed.png");
        sponge = new Sprite(levelNumber, "sponge.png");
        wheelPlaced = new Sprite(levelNumber, "wheel_placed.png");

        dishSoap = new Entity(levelNumber, "dish_soap.png");
        engineInv = new Entity(levelNumber, "engine_inv.png");
        keys = new Entity(levelNumber, "keys.png");
        spongeDishSoap = new Entity(levelNumber, "sponge_dish_soap.png");
        wheelSpanner = new Entity(levelNumber, "wheel_spanner.png");

        // Region coordinates are local to carGroup, since all three are added to it.
        wheelRegion = new Region(45, -5, 120, 130);
        engineRegion = new Region(60, 130, 150, 100);
        keysRegion = new Region(194, 98, 100, 100);

        carGroup = new Group();

        entry.setPosition(117, 120, 238, 120);

        bricks.setPosition(156, 0);
        carBody.setPosition(0, 0);
        carBodyRust.setPosition(0, 0);
        carHoodClosed.setPosition(43, 114);
        carHoodOpened.setPosition(95, 167);
        // Computed from the scene width but applied inside carGroup, so it is a group-local
        // position.
        carShadow.setPosition(getWidth() - carShadow.getWidth() - 5, -15);
        carDoorClosed.setPosition(211, 56);
        carDoorOpened.setPosition(185, 7);
        engine.setPosition(304, 92);
        enginePlaced.setPosition(109, 156);
        sponge.setPosition(171, -6);
        wheelPlaced.setPosition(44, -6);

        dishSoap.setPosition(331, 244);
        engineInv.setPosition(297, 95);
        keys.setPosition(281, 155);
        spongeDishSoap.setPosition(171, 19);
        wheelSpanner.setPosition(288, 5);

        carGroup.setSize(carBody.getWidth(), carBody.getHeight());
        // Right-aligns the car in the scene, 15 units above the bottom.
        carGroup.setPosition(getWidth() - carBody.getWidth(), 15);

        // add actors on layer
        carGroup.addActor(carShadow);
        carGroup.addActor(carBody);
        carGroup.addActor(enginePlaced);
        carGroup.addActor(engine);
        carGroup.addActor(engineInv);
        carGroup.addActor(carHoodClosed);
        carGroup.addActor(carHoodOpened);
        carGroup.addActor(keys);
        carGroup.addActor(carDoorClosed);
        carGroup.addActor(carDoorOpened);
        carGroup.addActor(carBodyRust);
        carGroup.addActor(wheelPlaced);
        carGroup.addActor(dishSoap);
        // add additional regions
        carGroup.addActor(wheelRegion);
        carGroup.addActor(engineRegion);
        carGroup.addActor(keysRegion);

        addActor(background);
        addActor(entry);
        addActor(sponge);
        addActor(spongeDishSoap);
        addActor(bricks);
        addActor(wheelSpanner);
        addActor(carGroup);
    }

    private void createLogic() {
        carBody.hide();
        carDoorClosed.hide();
        carDoorOpened.hide();
        carHoodClosed.hide();
        carHoodOpened.hide();

        keys.hide();
        engine.hide();
        engineInv.hide();
        enginePlaced.hide();
        spongeDishSoap.hide();
        wheelPlaced.hide();

        // scene2d skips invisible actors when hit-testing, so these regions take no clicks until
        // shown.
        engineRegion.setVisible(false);
        keysRegion.setVisible(false);
        // The group itself takes no touches; only its children are hit-tested.
        carGroup.setTouchable(Touchable.childrenOnly);
        sponge.touchableOff();
        carBodyRust.touchableOff();
        carShadow.touchableOff();

        // Pivot at the car's bottom-right corner; the -2 degree tilt is undone by the wheel step.
        carGroup.setOrigin(carGroup.getWidth(), 0);
        carGroup.setRotation(-2);

        // Centered origin lets the wheel spin in place when the car drives off.
        wheelPlaced.setOriginToCenter();

        // set additional listeners
        wheelRegion.addListener(new InventoryListener(wheelSpanner) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }

            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                wheelRegion.remove();
                // Bounces the car from -2 degrees back to level over one second.
                carGroup.addAction(Actions.rotateTo(0, 1, Interpolation.bounceOut));
                wheelPlaced.show();
                bricks.hide();
                // The sponge only becomes usable after the wheel is fixed.
                sponge.touchableOn();
            }
        });
        sponge.addListener(new InventoryListener(dishSoap) {
            @Override
            protected void onAction() {
                sponge.hide();
                // The sponge sprite is swapped for the soapy sponge entity pushed into the
                // inventory.
                inventory.push(spongeDishSoap);
                carBody.show();
                carDoorClosed.show();
                carHoodClosed.show();
                keys.show();
                engine.show();
                // Rust cleaning is only possible once the car body is shown.
                carBodyRust.touchableOn();
            }
        });
        carBodyRust.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // Cancelling here ignores drags unless the soapy sponge is the active item.
                if (!inventory.isActiveEntityEquals(spongeDishSoap)) {
                    cancel();
                }
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Each drag event lowers alpha by 0.01, so from 1.0 about 80 events reach 0.2,
                // when the rust is hidden and the sponge used up.
                if (carBodyRust.getAlpha() > 0.2f) {
                    carBodyRust.getColor().a -= 0.01f;
                } else {
                    inventory.removeActiveEntity();
                    carBodyRust.hide();
                    cancel();
                    AudioManager.instance().playExcellent();
                }
            }
        });
        carDoorClosed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
                carDoorClosed.change(carDoorOpened, 0.5f, null, null);
            }
        });
        carHoodClosed.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance().playClick();
                carHoodClosed.change(carHoodOpened, 0.5f, null, null);
                // The engine region appears only after the engine has been picked up, hidden from
                // the car; the pickup listener below covers the other order.
                if (!engineRegion.isVisible() && !engine.isVisible()) {
                    engineRegion.setVisible(true);
                }
            }
        });
        engine.addListener(new InventoryPickUp(engineInv) {
            @Override
            protected void onPickUp() {
                // Mirrors the hood check, so the engine slot appears whichever comes second, the
                // hood opening or the engine pickup.
                if (!engineRegion.isVisible() && carHoodOpened.isVisible()) {
                    engineRegion.setVisible(true);
                }
            }
        });
        // Inserted at index 0 so it runs before the keys' other listeners and shows the ignition
        // region as the keys are taken.
        keys.insertListener(0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                keysRegion.setVisible(true);
            }
        });
        engineRegion.addListener(new InventoryListener(engineInv) {
            @Override
            protected void onAction() {
                AudioManager.instance().playClick();
                // Shows the engine in the car; the active item is not removed here.
                enginePlaced.show();
            }
        });
        keysRegion.addListener(new InventoryListener(keys, false) {
            @Override
            protected void onAction() {
                // Keys only start the car once the engine has been placed.
                if (enginePlaced.isVisible()) {
                    AudioManager.instance().playClick();
                    AudioManager.instance().play("sfx/levels/car_engine_starting_idle.ogg");
                    inventory.removeActiveEntity();
                    // Runs two actions at once: an endless 2-unit shake every 0.2 seconds and a
                    // 400-unit drive right over 3 seconds, after which checkSuccess runs.
                    carGroup.addAction(Actions.parallel(
                            Actions.forever(Actions.sequence(
                                    Actions.moveBy(0, 2, 0.1f, Interpolation.sine),
                                    Actions.moveBy(0, -2, 0.1f, Interpolation.sine))),
                            Actions.sequence(Actions.moveBy(400, 0, 3, Interpolation.pow3),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkSuccess();
                                        }
                                    }))));
                    // Turns the wheel 300 degrees over the same 3 seconds and curve as the drive,
                    // so it rolls in step with the car.
                    wheelPlaced.addAction(Actions.rotateBy(-300, 3, Interpolation.pow3));
                }
            }
        });
    }

    @Override
    protected boolean checkRequirement() {
        return true;
    }

    @Override
    protected void onSuccess() {
        // Success opens the entry directly.
        entry.open();
    }

}
