/*
 * Names the tap targets a training overlay reports to its actuator.
 */
package abs.st.workout.training

enum class ClickAction {
    Layout,Timer,Skip,Back,VideoBtn,Sound,Help,Previous,Next,Preview,Add10
}
