import java.util.Random;

/**
 * Classe utilizzata per la gestione della comparsa degli aerei nemici.
 * <br>la classe genera a intervalli una gruppo di 6(max) aerei.
 *
 */
final class SquadronManager {
    // Array di aerei
    Aircraft planes[];
    //index per la gestione del pool di aerei 
    int index = 0;
    //Utilizzate per random comparsa degli aerei nemici
    Random random;
    //Contatore per l'intervallo di comparsa
    int spawnTimer = 0;

    /**
     * Costruttore: crea un array di 6(max) aerei che comparirannio alle posizioni prestabilite.
     * @param pool
     */
    public SquadronManager(BulletPool pool){
        planes = new Aircraft[6];
        for (int i = 0; i < 6; i++) {
            planes[i] = new Aircraft(pool);
        }
        random = new Random();
    }

    /**
     * Svotamento pool di nemici.
     */
    final void reset() {
        spawnTimer = 0;
        for (int i = 0; i < 6; i++) {
            planes[i].alive = false;
        }
        index = 0;
    }
    
    /**
     * Update massa dei nemici
     * @param target
     */
    final void updateAll(Aircraft target){
        for (int i = 0; i < 6; i++) {
            planes[i].update(target);
        }
    }

    /**
     * Metodo per la comparsa dell'aereo nel pool.
     * -il contatore viene incrementato a ogni chiamata finché non raggiunge 16,
     *  poi viene azzerato.
     * -l'index indica l'aereo da gestire: se non è attivo compare, con tipo casuale,
     *  in una delle quattro posizioni fuori schermo scelta a caso; poi si passa al successivo.
     */
    final void spawn(){

        // spawnTimer>>4 is positive once the timer reaches 16, so one slot is examined every 17th
        // call.
        if (spawnTimer>>4>0) {
            if (!planes[index].alive) {
                // Masking with 3 already yields 0..3, so the result picks one of four spawn
                // points, each 208 or 176 px off-centre.
                switch(Math.abs(random.nextInt() & 3)){
                    // The type is 1..4, which maps onto the enemy states that isHit and scoring
                    // expect.
                    case 0: planes[index].spawn(88, -104, Math.abs((random.nextInt() & 3) + 1)); break;
                    case 1: planes[index].spawn(264, 104, Math.abs((random.nextInt() & 3) + 1)); break;
                    case 2: planes[index].spawn(88, 312, Math.abs((random.nextInt() & 3) + 1)); break;
                    case 3: planes[index].spawn(-88, 104, Math.abs((random.nextInt() & 3) + 1)); break;
                }
                
               
            }
            // The index advances even when the slot was busy, so a live plane makes that turn pass
            // without a spawn.
            index = (index == 5) ? 0 : index + 1;
            spawnTimer = 0;
        } else {
            spawnTimer++;
        }
    }
}
