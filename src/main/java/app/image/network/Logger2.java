package app.image.network;

/**
 * An interface for logging messages.
 */
public interface Logger2 {
   /**
    * Callers log only when this level is not above the message priority.
    */
   int getLevel();

   void log(String tag, int priority, String message, Throwable throwable);
}
