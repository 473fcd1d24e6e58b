package standin;

/**
 * Stand-in paths of the faq part.
 */
final class FaqApi {
	static void register(final StandInServer server) {
	}
}
