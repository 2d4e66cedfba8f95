package yapl.android.api

/**
 * Kotlin base of YAPLCommandHandler. It only holds minArgumentCount, which Kotlin handlers
 * override as a property ("override val minArgumentCount = 3"); a property cannot override a
 * getter declared in Java, so it is declared here, and YAPLCommandHandler (Java, so that handlers
 * may override handleCommand with any nullability of the arguments array) extends this class.
 */
abstract class YAPLCommandHandlerBase {
    /**
     * The least number of arguments a call must bring, counting the command name in arguments[0].
     * The engine refuses calls with fewer arguments.
     */
    open val minArgumentCount: Int = 0
}
