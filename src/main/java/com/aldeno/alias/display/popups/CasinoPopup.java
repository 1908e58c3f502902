/*
 * Shows a wheel background with an arrow on its centre and spins the arrow to a random result. The
 * arrow image is offset by half its size inside a group placed at the background's centre, so
 * rotating the group turns the arrow about that centre. run() draws a result from 1 to 3, picks a
 * stop angle in one of that result's sectors, adds seven turns and starts a three-second eased
 * tween. It returns the result at once, before the spin ends, and the completion callback folds
 * the final angle back into one turn.
 */
package com.aldeno.alias.display.popups;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.aldeno.alias.AliasGame;
import com.aldeno.alias.utils.ActorAccessor;

public class CasinoPopup extends Group {
    private AliasGame _game;

    private Image _back;
    private Group _arrow;

    public CasinoPopup(AliasGame ref) {
        _game = ref;

        _back = new Image(ref.getAM().getTextureFromAtlas("casino_back"));
        addActor(_back);

        _arrow = new Group();
        Image img = new Image(ref.getAM().getTextureFromAtlas("casino_arrow"));
        img.setX(-img.getWidth() * 0.5f);
        img.setY(-img.getHeight() * 0.5f);
        _arrow.addActor(img);
        addActor(_arrow);

        _arrow.setX(_back.getWidth() * 0.5f);
        _arrow.setY(_back.getHeight() * 0.5f);
    }

    public void dispose() {

    }

    public int run() {
        TweenCallback cb = new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // drop the full turns from the arrow's rotation
                float offset = (float)Math.floor(_arrow.getRotation()/360) * 360;
                // Subtracting the whole turns leaves an angle in [0, 360): -2605 gives
                // floor(-7.24) = -8, an offset of -2880 and a rotation of 275, so the next spin
                // starts from a small angle.
                _arrow.setRotation(_arrow.getRotation() - offset);
                while (_arrow.getRotation() < -360)
                    _arrow.setRotation(_arrow.getRotation() + 360);
            }
        };

        // pick a result (1..3) and a stop angle inside one of its sectors
        int result = (int)Math.floor(Math.random() * 3) + 1;
        float dRotation;
        switch(result) {
            case 1:
                // Result 1 stops in [-85, -35) or [-265, -215). Result 2 stops in [-145, -95) or
                // [-325, -275). The default stops in [-205, -155), [-25, 0) or [-360, -335).
                dRotation = (Math.random() > 0.5 ? -85 : -265) + 50 * (float)Math.random();
                break;
            case 2:
                dRotation = (Math.random() > 0.5 ? -145 : -325) + 50 * (float)Math.random();
                break;
            default:
                if (Math.random() < 0.5)
                    dRotation = - 2 * 90 - 25 + 50 * (float)Math.random();
                else
                    dRotation = (Math.random() > 0.5 ? -25 : -360) + 25*(float)Math.random();
                break;
        }
        // Seven extra clockwise turns (2520 degrees) make the spin visible, so a stop angle of -60
        // becomes -2580.
        dRotation -= 360*7;

        // The rotation goes through the registered accessor over 3 seconds; the callback runs only
        // on completion.
        Tween.to(_arrow, ActorAccessor.ROTATION, 3)
                .target(dRotation)
                .ease(Quad.OUT)
                .setCallback(cb)
                .setCallbackTriggers(TweenCallback.COMPLETE)
                .start(_game.getTM());

        return result;
    }

    /**
     * Sizes come from the background, so layout sees the wheel's bounds and not the arrow's.
     */
    @Override
    public float getHeight() {
        return _back.getHeight();
    }

    @Override
    public float getWidth() {
        return _back.getWidth();
    }
}
