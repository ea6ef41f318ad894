/*
 * Keeps one media Player per row of a resource table and plays sounds by row index. The
 * constructor sizes the player array to the table and loads it. playSound stops and deallocates
 * every player through stopAll, then prefetches the chosen one at volume level 90. Indices 0 to 3
 * loop as music, and higher indices play once and set a cooldown that blocks index 7 while it is
 * above 20.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// Loads and plays the game's music and sound effects.
public class SoundPlayer {

    /**
     * Each row pairs a resource path with its content type for Manager.createPlayer; the row's
     * position is the index playSound takes.
     */
    String[][] soundTable = {
            {"/bgSound_0.mid", "audio/midi"},
            {"/bgSound_0.mid", "audio/midi"},
            {"/bgSound_0.mid", "audio/midi"},
            {"/bgSound_0.mid", "audio/midi"},
            {"/Sound_4.wav", "audio/x-wav"},
            {"/Sound_5.wav", "audio/x-wav"},
            {"/Sound_6.wav", "audio/x-wav"},
            {"/Sound_7.wav", "audio/x-wav"},
            {"/Sound_8.wav", "audio/x-wav"},
            {"/Sound_9.wav", "audio/x-wav"},
            {"/Sound_10.wav", "audio/x-wav"},
            {"/Sound_11.mid", "audio/midi"},
            {"/Sound_12.wav", "audio/x-wav"},
            {"/Sound_13.wav", "audio/x-wav"},
            {"/Sound_14.wav", "audio/x-wav"},
    };
    /**
     * Same length and order as soundTable; an entry stays null when its load fails.
     */
    Player[] players;

    public int currentSound = 0;
    /**
     * Only index 7 checks it: after an effect play, indices 4 and 13 set it to 0, and the others
     * set it to 40, or to 0 during rain.
     */
    public int cooldown = 0;

    public SoundPlayer() {
        this.players = new Player[this.soundTable.length];
        loadPlayers();
    }

    // Loads the configured sound players; load failures are ignored.
    void loadPlayers() {
        // A failure leaves only that entry null and the loop goes on; a later call retries only
        // the null entries.
        for (int i = 0; i < this.soundTable.length; i++) {
            try {
                if (this.players[i] == null) {
                    this.players[i] = Manager.createPlayer(getClass().getResourceAsStream(this.soundTable[i][0]), this.soundTable[i][1]);
                }
            } catch (Exception e) {
            }
        }
    }

    // Plays the selected sound if sound is enabled and the request is valid.
    public final void playSound(int index) {
        // soundMode 1 returns before stopAll, so a sound already playing keeps going.
        if (GameCanvas.instance.soundMode == 1 || index == -1) {
            return;
        }
        if (this.cooldown > 20 && index == 7) {
            return;
        }
        try {
            // Stopping comes before the rain check, so a music request during rain ends all sound
            // and starts nothing.
            stopAll();
            if (index <= 3) {
                if(GameScene.instance != null && GameScene.instance.mapView != null){
                    if(GameScene.instance.mapView.hasRain) return;
                }
                this.currentSound = index;
                this.players[index].prefetch();
                ((VolumeControl) this.players[index].getControl("VolumeControl")).setLevel(90);
                // A loop count of -1 repeats until stopAll stops it, while setLoopCount(1) below
                // plays once.
                this.players[index].setLoopCount(-1);
                GameCanvas.instance.sound.players[index].start();
            } else {
                this.players[index].realize();
                this.players[index].prefetch();
                ((VolumeControl) this.players[index].getControl("VolumeControl")).setLevel(90);
                if (index != 4 && index != 13) {
                    if(GameScene.instance != null && GameScene.instance.mapView != null && GameScene.instance.mapView.hasRain) this.cooldown = 0;
                    else this.cooldown  = 40;
                } else {
                    this.cooldown = 0;
                }
                this.players[index].setLoopCount(1);
                GameCanvas.instance.sound.players[index].start();
            }
        } catch (Exception e2) {
            // A null entry from a failed load, or an index outside the table, ends here as a
            // printed exception.
            e2.printStackTrace();
        }
    }

    // Stops all currently playing sounds.
    public void stopAll() {
        // An exception from one player ends the loop, so later players are not stopped.
        try {
            for (int i = 0; i < this.soundTable.length; i++) {
                if (this.players[i] != null) {
                    this.players[i].stop();
                    // Deallocating drops the prefetched resources, so playSound prefetches again
                    // before every start.
                    this.players[i].deallocate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
