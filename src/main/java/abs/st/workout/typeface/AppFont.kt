package abs.st.workout.typeface

/**
 * The app's own fonts, by their file under assets/fonts.
 */
enum class AppFont(val path: String) {
    Anton("fonts/Anton.ttf")
}
