/*
 * Checks that SoundEffectManager, with no /sys/class/npca110p directory present, takes each
 * enable, intensity, gain, profile and EQ setter called here without throwing, then reads every
 * switch back as false and every string value as null.
 */
package com.dravazo.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The effect nodes are the box's sysfs files under /sys/class/npca110p, which can't exist here. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectManagerTest {

	@Test
	public void withoutTheBoxNodesSettingsAreDroppedAndReadAsUnset() {
		// If the directory existed, the rest of the test would no longer be checking the case of
		// missing nodes.
		assertFalse(new File("/sys/class/npca110p").exists());
		SoundEffectManager sound = SoundEffectManager.getInstance(RuntimeEnvironment.getApplication());
		sound.setMaxxBassEnable(true);
		sound.setMaxx3DEnable(true);
		sound.setMaxxTrebleEnable(true);
		sound.setMaxxVolumeEnable(true);
		sound.setMaxxDialogEnable(true);
		sound.setMaxxBassIntensity("60");
		sound.setMaxxVolumeGain("3");
		sound.setMaxxProfilesMode(SoundEffectManager.PROFILES_MOVIE_MODE);
		SoundEffectManager.MaxxEQConfig eq = sound.getMaxxEQConfig();
		eq.setMaxxEQChannel(SoundEffectManager.MaxxEQConfig.MAXX_EQ_CHANNEL_3);
		sound.saveMaxxEQConifg(eq);
		// The enable getters are ORed, so any one of them returning true fails this single
		// assertion.
		assertFalse(sound.getMaxxBassEnable() || sound.getMaxx3DEnable() || sound.getMaxxTrebleEnable()
				|| sound.getMaxxVolumeEnable() || sound.getMaxxDialogEnable());
		assertNull(sound.getMaxxBassIntensity());
		assertNull(sound.getMaxxVolumeGain());
		assertNull(sound.getMaxxProfilesMode());
	}
}
