package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavia.gaslighter.free.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * La vue de la Gas Lighter.
 */
public final class GasLighterView extends LinearLayout {

    /**
     * Les zones sensibles au toucher de chaque skin, en coordonnées de l'image.
     */
    public static final Rect smallBounds = new Rect(30, 350, 110, 640),
                               largeBounds = new Rect(0, 359, 142, 800);
    
    /**
     * Read for the keys "skin", "vibrator.mode", "background.transparent" and "background.color".
     */
    public final SharedPreferences prefs;

    /**
     * Its background colour is set by reset().
     */
    public final CanvasView container;
    
    /**
     * La carte sonore.
     */
    public final SoundHolder soundHolder;
    
    /**
     * Le vibreur.
     */
    public final Vibrator vibrator;
    
    /**
     * L'aléatoire.
     */
    public static final Random random = new Random();

    /**
     * The lighter sound is loaded under key 0 of soundIds. The pool plays up to 3 streams at once.
     * Loading is asynchronous and completion is reported to SoundLoadListener.
     */
    public GasLighterView(final Application context, final SharedPreferences prefs, final CanvasView container) {
        super(context);

        this.prefs = prefs;
        this.container = container;
        
        /*
         * Charge le gestionnaire de sons.
         * Le son du briquet se trouve à la position 0.
         */
        soundHolder = new SoundHolder();
        soundHolder.loadedCount = 0;
        synchronized(soundHolder) {
            if(soundHolder.soundPool != null) {
                soundHolder.soundPool.release();
                soundHolder.soundPool = null;
                soundHolder.loadedCount = 0;
            }
        }
        soundHolder.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundHolder.soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundHolder));
        soundHolder.soundIds = new SparseIntArray();
        soundHolder.loadedCount = 0;

        if(soundHolder.soundPool != null) {
            // The key check keeps the sound from being loaded twice. loadedCount counts requested
            // loads, not finished ones.
            if(soundHolder.soundIds.indexOfKey(0) < 0) {
                final int soundId = soundHolder.soundPool.load(context, R.raw.gas_lighter, 1);
                soundHolder.soundIds.put(0, soundId);
                soundHolder.loadedCount++;
            }
        }
        
        /*
         * Récupère le vibreur.
         */
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        
        // Fond transparent
        setBackgroundColor(Color.TRANSPARENT);
    }
    
    /**
     * The skin last applied, null before the first updateLayout, so the first call always loads a
     * skin.
     */
    public String skinName;
    
    /**
     * Recycled and replaced when the skin changes; no other reference to them may be drawn after
     * that.
     */
    public Bitmap onBitmap, offBitmap;

    /**
     * Charge les ressources.
     *
     * @param width la largeur de la vue
     * @param height la hauteur de la vue
     */
    public final void updateLayout(final int width, final int height) {

        // Si c'est la première fois, charge le skin
        final String skinName = prefs.getString("skin", "skin.1");
        // scaleInfo is null before the first layout, so that call never counts as unchanged.
        final boolean noSizeChange = scaleInfo != null && width == scaleInfo.viewWidth && height == scaleInfo.viewHeight;
        if(skinName.equals(this.skinName) && noSizeChange) {
            // Pas de changement de skin
            return;
        }
        
        /*
         * Charge le skin
         */
        if(!skinName.equals(this.skinName)) {
            // Recycle les anciennes images
            if(onBitmap != null) {
                onBitmap.recycle();
            }
            if(offBitmap != null) {
                offBitmap.recycle();
            }
            // Charge les images du skin
            if("skin.2".equals(skinName)) {
                // hitRect is in unscaled bitmap pixels; onTouchEvent maps touches back through
                // scaleInfo before testing it.
                hitRect = largeBounds;
                onBitmap = DensityUtil.loadBitmap(getResources(), R.drawable.skin_2_on);
                offBitmap = DensityUtil.loadBitmap(getResources(), R.drawable.skin_2_off);
            }
            else {
                hitRect = smallBounds;
                onBitmap = DensityUtil.loadBitmap(getResources(), R.drawable.skin_1_on);
                offBitmap = DensityUtil.loadBitmap(getResources(), R.drawable.skin_1_off);
            }
        }
        // Fits offBitmap in the view, keeping its aspect ratio, and centres it. Example: a
        // 1080x1920 view and a 142x800 bitmap give scale min(7.6, 2.4) = 2.4, a 340x1920 image,
        // offsetX (1080-340)/2 = 370 and offsetY 0.
        if(offBitmap != null) {
            final float bitmapWidth = offBitmap.getWidth();
            final float bitmapHeight = offBitmap.getHeight();
            // Garde les proportions
            final float newScale = Math.min(width / bitmapWidth, height / bitmapHeight);
            // Détermine le offset centré
            final int scaledWidth = (int) (bitmapWidth * newScale);
            final int scaledHeight = (int) (bitmapHeight * newScale);
            final int newOffsetX = (width - scaledWidth) / 2;
            final int newOffsetY = (height - scaledHeight) / 2;
            scaleInfo = new ScaleInfo(scaledWidth, scaledHeight, width, height, newOffsetX, newOffsetY, newScale);
        }
        
        /*
         * Charge les images de l'animation et leurs versions transformées.
         * Le chargement s'arrête à la première erreur.
         */
        if(frames == null) {
            // Loaded once per view: 7 frames at indexes 0..6 and their reflections at i + 7, so
            // frames always has 14 entries. Entries after a failed load stay null, and frames is
            // never reloaded because it is no longer null.
            final int[] id = {R.drawable.e1, R.drawable.e2, R.drawable.e3, R.drawable.e4,
                R.drawable.e5, R.drawable.e6, R.drawable.e7};
            final Resources resources = getResources();
            final Bitmap[] bitmaps = new Bitmap[14];
            for(int i = 0; i < id.length; i++) {
                try {
                    bitmaps[i] = DensityUtil.loadBitmap(resources, id[i]);
                    bitmaps[i + id.length] = DensityUtil.createReflection(bitmaps[i]);
                }
                catch(final NullPointerException | OutOfMemoryError e) {
                    Logger.getLogger(DensityUtil.class.getName()).log(Level.INFO, null, e);
                    break;
                }
            }
            frames = bitmaps;
        }
        
        /*
         * Image et index courants
         */
        this.currentBitmap = null;
        // Every reload shows the unlit lighter and no flame frame.
        this.displayBitmap = offBitmap;

        // Done
        this.skinName = skinName;
    }

    public final InvalidateTask invalidateTask = new InvalidateTask(this, 19);

    /**
     * Null until the first layout with a skin bitmap. Touches are ignored until then.
     */
    public ScaleInfo scaleInfo;

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        /*
         * (Re-)charge le layout.
         */
        updateLayout(w, h);
    }

    /**
     * Dessine.
     *
     * @param canvas le canvas de destination
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        // The flame frame is drawn first and the lighter over it, both from the same offset. The
        // frame keeps its own size times scale; the lighter fills scaledWidth by scaledHeight.
        // DensityUtil.rect, rectF and paint are shared, overwritten on each draw, and only their
        // right and bottom are set here.
        super.onDraw(canvas);

        // Dessin de l'image courante
        if(currentBitmap != null) {
            if(scaleInfo != null) {
                final float left = scaleInfo.offsetX;
                final float top = scaleInfo.offsetY;
                final float right = left + scaleInfo.scale * currentBitmap.getWidth();
                final float bottom = top + scaleInfo.scale * currentBitmap.getHeight();
                DensityUtil.rectF.left = left;
                DensityUtil.rectF.top = top;
                DensityUtil.rectF.right = right;
                DensityUtil.rectF.bottom = bottom;
                DensityUtil.rect.right = currentBitmap.getWidth();
                DensityUtil.rect.bottom = currentBitmap.getHeight();
                canvas.drawBitmap(currentBitmap, DensityUtil.rect, DensityUtil.rectF, DensityUtil.paint);
            }
        }

        // Dessin du briquet
        if(displayBitmap != null) {
            if(scaleInfo != null) {
                final int left = scaleInfo.offsetX;
                final int top = scaleInfo.offsetY;
                final float right = left + scaleInfo.scaledWidth;
                final float bottom = top + scaleInfo.scaledHeight;
                DensityUtil.rectF.left = left;
                DensityUtil.rectF.top = top;
                DensityUtil.rectF.right = right;
                DensityUtil.rectF.bottom = bottom;
                DensityUtil.rect.right = displayBitmap.getWidth();
                DensityUtil.rect.bottom = displayBitmap.getHeight();
                canvas.drawBitmap(displayBitmap, DensityUtil.rect, DensityUtil.rectF, DensityUtil.paint);
            }
        }
    }
    
    /**
     * Les images pour chaque frame.
     */
    public Bitmap[] frames;

    /**
     * currentBitmap is the flame frame under the lighter; updateLayout and reset clear it.
     * displayBitmap is onBitmap or offBitmap.
     */
    public Bitmap currentBitmap, displayBitmap;
    
    /**
     * La zone sensible au toucher, en coordonnées de l'image.
     */
    public Rect hitRect;
    
    /**
     * Le nombre d'appuis et l'index de la frame courante.
     */
    public volatile int pressCount = 0, frameIndex = 0;
    
    /**
     * La valeur de l'appui.
     * True si la gas_lighter est alumée.
     */
    public final AtomicBoolean pressed = new AtomicBoolean(false);

    /**
     * Le temps du dernier toucher d'écran.
     */
    public long lastTouchTime;
    
    /**
     * A press inside hitRect lights the lighter and restarts the animation from frame 0. While the
     * lighter is lit, a press turns it off only after 800 ms on the uptimeMillis clock, so
     * lastTouchTime must use that clock. Earlier presses are ignored. Every event is consumed, so
     * ACTION_UP always follows ACTION_DOWN here.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                /*
                 * Reset si le briquet est déjà allumé depuis plus de 800 ms
                 */
                if(pressed.get()) {
                    if(lastTouchTime + 800 < SystemClock.uptimeMillis()) {
                        reset();
                    }
                    break;
                }

                // On ne réagit pas si on n'a pas chargé les résolution ou les images
                if(scaleInfo == null) {
                    break;
                }
                
                /*
                 * Est-ce que le doigt était dans la zone de détection de l'image
                 */
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                final float scale = scaleInfo.scale;
                // Maps the touch into bitmap pixels. Example: x = 400, offsetX = 370 and scale 2.4
                // give (400-370)/2.4 = 12.5, truncated to 12.
                if(!hitRect.contains((int) ((x - scaleInfo.offsetX) / scale), (int) ((y - scaleInfo.offsetY) / scale))) {
                    break;
                }
                
                // Incrémente le compteur
                pressCount++;
                
                /*
                 * Si le briquet n'était pas allumé
                 * Eteint les lampes
                 */
                if(!pressed.get()) {
                    FlashManager.getInstance(getContext()).setEnabled(false);
                }
                
                /*
                 * Annule la tâche précédente
                 */
                removeCallbacks(animationTask);
                
                this.displayBitmap = onBitmap;
                
                /*
                 * Relance la tâche depuis la première frame
                 */
                this.frameIndex = 0;
                postDelayed(animationTask, 0);

                /*
                 * Lance la vibration
                 */
                if(prefs.getBoolean("vibrator.mode", true)) {
                    // frames always has 14 entries here, so the duration is 14 * 50 / 2 = 350 ms.
                    final long duration = frames.length * 50L / 2;
                    if(vibrator != null) {
                        try {
                            vibrator.vibrate(duration);
                        }
                        catch(final NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }
                }
                
                break;
            }
            // Releasing resets the view unless the lighter is lit, in which case it stays on.
            case MotionEvent.ACTION_UP: {
                if(!pressed.get()) {
                    reset();
                }
                
                super.performClick();
                
                break;
            }
        }
        
        /*
         * Tous les événements sont consommés.
         */
        return true;
    }
    
    /**
     * Remet la vue dans son état initial.
     */
    public final void reset() {
        // Stops the pending animation before any state is cleared.
        removeCallbacks(animationTask);

        // Eteint la lampe
        FlashManager.getInstance(getContext()).setEnabled(false);
        
        // A transparent background is used only on devices with a camera and when
        // "background.transparent" is true, its default. Otherwise "background.color" is used,
        // with BasePreferenceActivity.DEFAULT_BACKGROUND_COLOR as default.
        if(getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if(prefs.getBoolean("background.transparent", true)) {
                container.setBackgroundColor(Color.TRANSPARENT);
            }
            else {
                container.setBackgroundColor(prefs.getInt("background.color", BasePreferenceActivity.DEFAULT_BACKGROUND_COLOR));
            }
        }
        else {
            container.setBackgroundColor(prefs.getInt("background.color", BasePreferenceActivity.DEFAULT_BACKGROUND_COLOR));
        }

        removeAllViews();

        this.currentBitmap = null;
        this.displayBitmap = offBitmap;
        invalidate();
        // pressed is cleared last, after the unlit image is in place.
        pressed.set(false);
        frameIndex = 0;
    }

    /**
     * Applies a skin chosen while the view was hidden. frames is null before the first layout, and
     * updateLayout does nothing when neither skin nor size changed.
     */
    @Override
    public final void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(frames != null && visibility == View.VISIBLE) {
            updateLayout(this.getWidth(), this.getHeight());
        }
    }

    public final TaskRunnable animationTask = new TaskRunnable(this, 13);
}
