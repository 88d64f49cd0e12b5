/*
 * Checks that UiConfig's static setAll sends each of its ten arguments to the matching getter, and
 * that a single setter can later change one value.
 */
package app.common.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UiConfigTest {

    @Test
    public void eachGetterReadsWhatSetAllStoredForIt() {
        UiConfig.setAll(1, 2, 3, 4, 5, 6, 7, 8, "logo", "title");

        // All ten values are joined in argument order, so if two getters were swapped the string
        // would come out in the wrong order.
        assertEquals("1 2 3 4 5 6 7 8 logo title", UiConfig.getNavColorRes() + " " + UiConfig.getStatusColorRes()
                + " " + UiConfig.getIconTint() + " " + UiConfig.getDialogColor() + " " + UiConfig.getCardColor()
                + " " + UiConfig.getButtonColor() + " " + UiConfig.getDividerColor() + " " + UiConfig.getAccentColor()
                + " " + UiConfig.getLogoUrl() + " " + UiConfig.getTitleText());
        // Changing only the title afterwards must replace the value that setAll stored.
        UiConfig.setTitleText("other");
        assertEquals("other", UiConfig.getTitleText());
    }
}
