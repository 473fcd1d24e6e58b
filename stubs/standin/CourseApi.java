package standin;

/**
 * Stand-in paths of the course part.
 */
final class CourseApi {
	static void register(final StandInServer server) {
	}
}
