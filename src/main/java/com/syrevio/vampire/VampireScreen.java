package com.syrevio.vampire;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Power menu and the "abilities" tab of the talent and guide screens: the power runner (dash, heal,
 * sense, shield) with cooldowns and level locks, the other powers, bat form, the blood diet and the
 * society and senses screens. It does not pause the game.
 */
public final class VampireScreen extends Screen {
    /** Runner positions 0 to 3 send these AbilityRequest ids: dash, heal, sense and shield. */
    private static final int[] ABILITIES = {0, 1, 3, 4};
    /** Minimum levels, the same as VampireMod.useAbility: dash 2, heal 3, sense 4, shield 5. */
    private static final int[] REQUIRED = {2, 3, 4, 5};
    /** Names are looked up as key.elvynvampire.<name>, the same names as the power keys. */
    private static final String[] NAMES = {"dash", "heal", "sense", "shield"};
    private final FlatButton[] runner = new FlatButton[4];
    private FlatButton status;
    private FlatButton autoBlood;
    private FlatButton mist;
    private FlatButton disguise;
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    private int runnerWidth;

    public VampireScreen() {
        super(Component.m_237115_("key.elvynvampire.menu"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // The panel is capped at 400x232, with at least 8 px of margin on each side in small
        // windows.
        panelWidth = Math.min(400, this.f_96543_ - 16);
        panelHeight = Math.min(232, this.f_96544_ - 16);
        left = (this.f_96543_ - panelWidth) / 2;
        top = (this.f_96544_ - panelHeight) / 2;
        // Same tab row as the guide: 44 covers the 14 px side margins and two 8 px gaps, so a
        // 400-wide panel gives tabs 118 wide. Tab 0 is this screen, so pressing it does nothing.
        int tabWidth = (panelWidth - 44) / 3;
        FlatButton abilitiesTab = m_142416_(new FlatButton(left + 14, top + 60, tabWidth, 20,
                Component.m_237115_("screen.elvynvampire.abilities"), button -> {
        }));
        abilitiesTab.selected = true;
        m_142416_(new FlatButton(left + 22 + tabWidth, top + 60, tabWidth, 20,
                Component.m_237115_("screen.elvynvampire.tree"), button ->
                        f_96541_.m_91152_(new VampireTalentScreen())));
        m_142416_(new FlatButton(left + 30 + tabWidth * 2, top + 60, tabWidth, 20,
                Component.m_237115_("screen.elvynvampire.guide"), button ->
                        f_96541_.m_91152_(new VampireGuideScreen(this))));

        // 52 = 14 px padding on each side plus three 8 px gaps between four buttons. A 400-wide
        // panel gives (400 - 52) / 4 = 87 px per power.
        runnerWidth = (panelWidth - 52) / 4;
        for (int i = 0; i < runner.length; i++) {
            // Copied because the lambda needs an effectively final value.
            int ability = ABILITIES[i];
            runner[i] = m_142416_(new FlatButton(left + 14 + i * (runnerWidth + 8), top + 90, runnerWidth, 22,
                    Component.m_237115_("key.elvynvampire." + NAMES[i])
                            .m_130946_(" [").m_7220_(VampireKeys.abilityKeyLabel(i)).m_130946_("]"),
                    button -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(ability))));
        }

        // Two half-width buttons: (panelWidth - 36) / 2 leaves the 14 px margins and one 8 px gap.
        int halfWidth = (panelWidth - 36) / 2;
        status = m_142416_(new FlatButton(left + 14, top + 132, halfWidth, 20,
                Component.m_237115_("key.elvynvampire.status"),
                button -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(2))));
        // The label is rebuilt in update(), because the on/off state comes back by packet.
        autoBlood = m_142416_(new FlatButton(left + 22 + halfWidth, top + 132, halfWidth, 20,
                Component.m_237119_(),
                button -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(5))));

        // Mist step, disguise and bat form share the tab columns.
        mist = m_142416_(new FlatButton(left + 14, top + 158, tabWidth, 22,
                Component.m_237115_("key.elvynvampire.mist"),
                button -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(7))));
        disguise = m_142416_(new FlatButton(left + 22 + tabWidth, top + 158, tabWidth, 22,
                Component.m_237115_("key.elvynvampire.disguise"),
                button -> VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(8))));
        // Bat form only opens the bat screen, which checks the entry rules itself, so it is always
        // enabled.
        m_142416_(new FlatButton(left + 30 + tabWidth * 2, top + 158, tabWidth, 22,
                Component.m_237115_("key.elvynvampire.bat"), button -> f_96541_.m_91152_(new BatScreen())) {
            @Override
            public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // The bat is 13x7 cells. Buttons 110 px or wider use 2 px cells (26x14), narrower
                // ones 1 px. The label is centred in the space right of the icon.
                int px = f_93618_ >= 110 ? 2 : 1;
                drawFlat(graphics, 13 * px + 8);
                BatScreen.icon(graphics, m_252754_() + 6, m_252907_() + (f_93619_ - 7 * px) / 2, px,
                        f_93623_ ? 0xFFF18AA0 : 0xFF7D7379);
            }
        });

        // Bottom row in the tab columns: society, senses and done.
        m_142416_(new FlatButton(left + 14, top + panelHeight - 30, tabWidth, 20,
                Component.m_237115_("society.elvynvampire.title"),
                button -> f_96541_.m_91152_(new SocietyScreen(this))));
        m_142416_(new FlatButton(left + 22 + tabWidth, top + panelHeight - 30, tabWidth, 20,
                Component.m_237115_("senses.elvynvampire.title"),
                button -> f_96541_.m_91152_(new VampireSensesScreen(this))));
        m_142416_(new FlatButton(left + 30 + tabWidth * 2, top + panelHeight - 30, tabWidth, 20,
                Component.m_237115_("gui.done"), button -> m_7379_()));
        // Must run after every button above exists, because it dereferences them.
        update();
    }

    /**
     * Cooldown in ticks of a runner position. A missing snapshot counts as nothing cooling down.
     */
    private static int cooldown(VampireNetwork.HudState state, int position) {
        if (state == null) {
            return 0;
        }
        return switch (position) {
            case 0 -> state.dash();
            case 1 -> state.heal();
            case 2 -> state.sense();
            default -> state.shield();
        };
    }

    private void update() {
        VampireNetwork.HudState state = VampireHud.snapshot;
        // Without a snapshot no power can be pressed. The level is taken from 0 XP, which is 1.
        boolean vampire = state != null && state.vampire();
        int level = VampireProgression.level(state == null ? 0 : state.xp());
        // Mirrors the server's level lock and cooldown; the blood cost is left to the server.
        for (int i = 0; i < runner.length; i++) {
            runner[i].f_93623_ = vampire && level >= REQUIRED[i] && cooldown(state, i) == 0;
        }
        status.f_93623_ = vampire;
        autoBlood.f_93623_ = vampire;
        mist.f_93623_ = vampire;
        disguise.f_93623_ = vampire;
        boolean auto = state != null && state.autoBlood();
        autoBlood.selected = auto;
        autoBlood.m_93666_(Component.m_237115_("key.elvynvampire.auto").m_130946_(": ")
                .m_7220_(Component.m_237115_(auto ? "options.on" : "options.off")));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // Refreshed every frame, so cooldowns and the auto-blood label follow state packets at
        // once.
        update();
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x70070409);
        graphics.m_280509_(left + 4, top + 5, left + panelWidth + 4, top + panelHeight + 5, 0x70000000);
        graphics.m_280509_(left - 1, top - 1, left + panelWidth + 1, top + panelHeight + 1, 0xFF633044);
        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF111114);
        graphics.m_280024_(left, top, left + panelWidth, top + 58, 0xFF421726, 0xFF171418);
        graphics.m_280509_(left, top, left + panelWidth, top + 2, 0xFFDE4565);

        graphics.m_280614_(f_96547_, f_96539_, left + 14, top + 12, 0xFFF2EBED, false);
        // Blood diet: the source and its seconds left, then the bonus it gives. Both are cut to
        // the panel width minus the 14 px margins.
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(BloodDietClient.label().getString(), panelWidth - 28),
                left + 14, top + 26, 0xFFF18AA0, false);
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(BloodDietClient.detail().getString(), panelWidth - 28),
                left + 14, top + 43, 0xFFADA5AC, false);

        VampireNetwork.HudState state = VampireHud.snapshot;
        int level = VampireProgression.level(state == null ? 0 : state.xp());
        // One line under each runner button: the unlock level while locked, the shield's remaining
        // time while it is up, otherwise the cooldown. A ready power shows no line.
        for (int i = 0; i < runner.length; i++) {
            int centerX = left + 14 + i * (runnerWidth + 8) + runnerWidth / 2;
            // Seconds round up: 1 tick shows 1, 21 ticks show 2.
            if (level < REQUIRED[i]) {
                graphics.m_280653_(f_96547_, Component.m_237110_("screen.elvynvampire.locked", REQUIRED[i]),
                        centerX, top + 116, 0xFF7D7379);
            } else if (i == 3 && state != null && state.shieldTicks() > 0) {
                graphics.m_280653_(f_96547_, Component.m_237110_("screen.elvynvampire.shield_active",
                        (state.shieldTicks() + 19) / 20), centerX, top + 116, 0xFFF18AA0);
            } else if (cooldown(state, i) > 0) {
                graphics.m_280653_(f_96547_, Component.m_237110_("screen.elvynvampire.cooldown",
                        (cooldown(state, i) + 19) / 20), centerX, top + 116, 0xFFADA5AC);
            }
        }
        // Widgets are drawn last, over the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Flat button used by every screen of the mod: a 1 px border, a fill for the hovered, selected
     * and inactive states, and the label centred. Screens set {@code selected} to mark the current
     * tab, section or choice.
     */
    public static class FlatButton extends Button {
        public boolean selected;

        public FlatButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            drawFlat(graphics, 0);
        }

        /**
         * Draws the button with its label centred in the space right of {@code inset}, which is 0
         * for a plain button and the icon's width for one that draws an icon on the left.
         */
        protected void drawFlat(GuiGraphics graphics, int inset) {
            Font currentFont = Minecraft.m_91087_().f_91062_;
            int x = m_252754_();
            int y = m_252907_();
            boolean hovered = m_274382_();
            // Border colour priority: inactive first, then hovered, then selected.
            graphics.m_280509_(x, y, x + f_93618_, y + f_93619_,
                    !f_93623_ ? 0xFF3A333C : hovered ? 0xFFF18AA0 : selected ? 0xFFDE4565 : 0xFF633044);
            // Fill priority: inactive first, then selected, then hovered.
            graphics.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1,
                    !f_93623_ ? 0xFF1C191F : selected ? 0xFF48202F : hovered ? 0xFF35131F : 0xFF232027);
            // The label is cut to the space left minus 4 px on each side. The font is 8 px tall,
            // so (height - 8) / 2 centres it vertically.
            String label = currentFont.m_92834_(m_6035_().getString(), f_93618_ - inset - 8);
            graphics.m_280137_(currentFont, label, x + inset + (f_93618_ - inset) / 2, y + (f_93619_ - 8) / 2,
                    !f_93623_ ? 0xFF7D7379 : selected || hovered ? 0xFFF2EBED : 0xFFE1D3DB);
        }
    }
}
