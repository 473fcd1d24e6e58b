package standin;

/**
 * Stand-in paths of the exam part.
 */
final class ExamApi {
	static void register(final StandInServer server) {
	}
}
