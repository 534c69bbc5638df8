/*
 * Client-side orbital strike that runs as a timed five-phase sequence per target, all driven by
 * the static tick. On each tick a laser first eases its beam, impact, shockwave and flash values
 * for the current phase. It then moves the camera-shake spring one step and advances the phase
 * when its duration runs out. Last, it applies effects that depend on distance to the f_91074_
 * entity: shake targets, damage packets sent to the server and a one-time tinnitus sound. At the
 * move from CHARGE to EXPLOSION it asks the server to explode and spawns particles locally. After
 * POST_IMPACT a laser is flagged finished and dropped from the shared list.
 */
package fr.mivadex.orbital.client.effects;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.common.init.OrbitalSounds;
import fr.mivadex.orbital.common.networking.OrbitalPackets;
import fr.mivadex.orbital.common.networking.packets.ApplyLaserDamagePacket;
import fr.mivadex.orbital.common.networking.packets.TriggerOrbitalExplosionPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class OrbitalLaserEffect {

    /**
     * Shared by spawnLaser, tick, render and getActiveLasers with no locking. Calling spawnLaser
     * while tick is iterating would make the iterator throw ConcurrentModificationException.
     */
    private static final List<OrbitalLaser> activeLasers = new ArrayList<>();


    public static void spawnLaser(Vec3 targetPos, float power) {
        activeLasers.add(new OrbitalLaser(targetPos, power));
    }


    /**
     * Because isFinished is checked right after laser.tick(), a laser is removed on the same tick
     * that ends POST_IMPACT. That is after 100+40+250+120+390 = 900 ticks.
     */
    public static void tick() {
        Iterator<OrbitalLaser> iterator = activeLasers.iterator();
        while (iterator.hasNext()) {
            OrbitalLaser laser = iterator.next();
            laser.tick();
            if (laser.isFinished()) {
                iterator.remove();
            }
        }
    }


    public static void render(PoseStack poseStack) {
        for (OrbitalLaser laser : activeLasers) {
            laser.render(poseStack);
        }
    }

    /**
     * Returns the live list itself, so a caller's changes affect what tick and render walk over.
     */
    public static List<OrbitalLaser> getActiveLasers() {
        return activeLasers;
    }


    public static class OrbitalLaser {
        /**
         * Each duration is counted in calls to OrbitalLaser.tick. phaseTick is compared against it
         * to trigger advancePhase.
         */
        public enum Phase {
            PRESAGE(100),
            APPARITION(40),
            CHARGE(250),
            EXPLOSION(120),
            POST_IMPACT(390);

            public final int duration;
            Phase(int duration) { this.duration = duration; }
        }

        private final Vec3 targetPos;
        private final float power;
        private Phase currentPhase;
        /**
         * phaseTick resets on each phase change, while totalTick never resets and sets the damage
         * rhythm.
         */
        private int phaseTick;
        private int totalTick;
        private boolean finished;

        // Paramètres visuels
        private float beamRadius;
        private float beamIntensity;
        private float impactRadius;
        private float shockwaveRadius;
        private float flashIntensity;

        // Système de secousse lissée
        private float targetShakeX = 0;
        private float targetShakeY = 0;
        private float targetRoll = 0;
        private float currentShakeX = 0;
        private float currentShakeY = 0;
        private float currentRoll = 0;
        private float shakeVelocityX = 0;
        private float shakeVelocityY = 0;
        private float rollVelocity = 0;

        // Son
        private boolean tinnitusPlayed = false;

        public OrbitalLaser(Vec3 targetPos, float power) {
            this.targetPos = targetPos;
            // Power is clamped to the range 1 to 10, so 0.5 becomes 1 and 25 becomes 10. Every
            // radius, volume and damage formula then scales with this value.
            this.power = Math.max(1.0f, Math.min(10.0f, power));
            this.currentPhase = Phase.PRESAGE;
            this.phaseTick = 0;
            this.totalTick = 0;
            this.finished = false;

            this.beamRadius = 0;
            this.beamIntensity = 0;
            this.impactRadius = 0;
            this.shockwaveRadius = 0;
            this.flashIntensity = 0;

            Minecraft mc = Minecraft.m_91087_();
            // The launch sound plays at the target with volume 20*power, but only if mc.f_91073_
            // is non-null when the laser is built.
            if (mc.f_91073_ != null) {
                mc.f_91073_.m_7785_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                        OrbitalSounds.ORBITAL_LASER.get(), SoundSource.MASTER,
                        20.0f * this.power, 1.0f, false);
            }
        }

        public void tick() {
            // Once finished, further ticks do nothing, which keeps phaseTick from running past
            // POST_IMPACT.
            if (finished) return;

            phaseTick++;
            totalTick++;

            // Visuals are computed before the phase check. On the last tick of a phase progress is
            // therefore exactly 1.0, and then applyGameplayEffects runs under the next phase at
            // phaseTick 0.
            updateVisualParameters();
            updateSmoothShake();

            if (phaseTick >= currentPhase.duration) {
                advancePhase();
            }

            applyGameplayEffects();
        }

        /**
         * Système de secousse avec lissage et physique
         */
        private void updateSmoothShake() {
            float smoothing = 0.15f;
            float dampening = 0.92f;

            // A spring step: each velocity gains 15% of the gap to its target, then loses 8% to
            // damping. For example, target 1, current 0 and velocity 0 give a velocity of
            // 0.15*0.92 = 0.138, so current becomes 0.138.
            shakeVelocityX += (targetShakeX - currentShakeX) * smoothing;
            shakeVelocityY += (targetShakeY - currentShakeY) * smoothing;
            rollVelocity += (targetRoll - currentRoll) * smoothing;

            shakeVelocityX *= dampening;
            shakeVelocityY *= dampening;
            rollVelocity *= dampening;

            currentShakeX += shakeVelocityX;
            currentShakeY += shakeVelocityY;
            currentRoll += rollVelocity;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                // Only the per-tick velocities are added to the entity's values through m_146926_
                // and m_146922_. The shake therefore acts as a small delta each tick instead of
                // replacing the values.
                mc.f_91074_.m_146926_(mc.f_91074_.m_146909_() + shakeVelocityX);
                mc.f_91074_.m_146922_(mc.f_91074_.m_146908_() + shakeVelocityY);
            }
        }

        private void updateVisualParameters() {
            // Progress runs from 1/duration up to 1.0, because phaseTick has already been
            // incremented.
            float progress = (float) phaseTick / currentPhase.duration;

            switch (currentPhase) {
                case PRESAGE:
                    // Nothing visual is computed during PRESAGE, so every parameter stays at the
                    // zero set by the constructor.
                    break;

                case APPARITION:
                    // For power 4, the beam radius grows from near 0 to 1.0, easing out.
                    beamRadius = easeOutCubic(progress) * 0.25f * power;
                    beamIntensity = easeInQuad(progress);
                    break;

                case CHARGE:
                    beamRadius = 0.25f * power;
                    beamIntensity = 1.0f;
                    // For power 2.5 the beam holds at 0.625 and the impact radius eases up to 7.5.
                    impactRadius = easeInOutCubic(progress) * 3.0f * power;
                    break;

                case EXPLOSION:
                    // The flash rises during the first 40% of EXPLOSION and then fades. At
                    // progress 0.2 it is 1.0+0.5*0.5 = 1.25. At 0.7 it is 1.5-1.5*0.25 = 1.125,
                    // and at 1.0 it reaches 0.
                    if (progress < 0.4f) {
                        float flashRamp = progress / 0.4f;
                        flashIntensity = 1.0f + flashRamp * 0.5f;
                    } else {
                        float fadeProgress = (progress - 0.4f) / 0.6f;
                        flashIntensity = 1.5f - 1.5f * easeInQuad(fadeProgress);
                    }

                    // The shockwave expands quickly at first. At progress 0.5 it is 0.75*50*power,
                    // which is 37.5 for power 1.
                    shockwaveRadius = easeOutQuad(progress) * 50.0f * power;
                    beamIntensity = 1.0f;
                    beamRadius = 0.25f * power * (1.0f + progress * 0.5f);
                    // The impact radius grows to three times its CHARGE size by the end of the
                    // phase.
                    impactRadius = 3.0f * power * (1.0f + progress * 2.0f);
                    break;

                case POST_IMPACT:
                    beamIntensity = 0.0f;
                    beamRadius = 0.0f;
                    flashIntensity = 0.0f;
                    impactRadius = 0.0f;
                    break;
            }
        }

        private void advancePhase() {
            // phaseTick is reset before the switch, so the new phase starts counting from zero.
            phaseTick = 0;

            switch (currentPhase) {
                case PRESAGE:
                    currentPhase = Phase.APPARITION;
                    Orbital.LOGGER.info("Laser entering APPARITION phase");
                    break;
                case APPARITION:
                    currentPhase = Phase.CHARGE;
                    Orbital.LOGGER.info("Laser entering CHARGE phase");
                    break;
                case CHARGE:
                    currentPhase = Phase.EXPLOSION;
                    // The explosion fires exactly once per laser, at this transition.
                    createExplosion();
                    Orbital.LOGGER.info("Laser entering EXPLOSION phase");
                    break;
                case EXPLOSION:
                    currentPhase = Phase.POST_IMPACT;
                    Orbital.LOGGER.info("Laser entering POST_IMPACT phase");
                    break;
                case POST_IMPACT:
                    // currentPhase stays POST_IMPACT, so the getters keep returning POST_IMPACT
                    // values after the laser finishes.
                    finished = true;
                    Orbital.LOGGER.info("Laser finished");
                    break;
            }
        }

        private void applyGameplayEffects() {
            Minecraft mc = Minecraft.m_91087_();
            // Without the f_91074_ entity there is no distance to measure, so no shake, damage or
            // sound happens.
            if (mc.f_91074_ == null) return;

            double distToPlayer = mc.f_91074_.m_20182_().m_82554_(targetPos);

            switch (currentPhase) {
                case PRESAGE:
                    // Shake during PRESAGE only happens on every tenth phase tick, within
                    // 100*power blocks.
                    if (distToPlayer < 100.0f * power && phaseTick % 10 == 0) {
                        applyCameraShake(0.3f, 0.1f);
                    }
                    break;

                case APPARITION:
                    if (distToPlayer < beamRadius * 1.5) {
                        applyBeamDamage(distToPlayer, 2.0f);
                    }
                    break;

                case CHARGE:
                    // The damage zone is twice the beam radius during CHARGE and 1.5 times it
                    // during APPARITION.
                    if (distToPlayer < beamRadius * 2.0) {
                        applyBeamDamage(distToPlayer, 5.0f);
                    }
                    if (distToPlayer < 50.0f * power) {
                        // Shake scales linearly from full at the target to zero at 50*power, then
                        // by phase progress. For example, at a distance of 25 with power 1 and
                        // progress 0.5, intensity is 0.5*0.5*0.8 = 0.2 and roll is 0.075.
                        float shakeIntensity = (float)(1.0 - distToPlayer / (50.0f * power));
                        float progressMultiplier = getPhaseProgress();
                        applyCameraShake(shakeIntensity * progressMultiplier * 0.8f,
                                shakeIntensity * progressMultiplier * 0.3f);
                    }
                    break;

                case EXPLOSION:
                    if (distToPlayer < impactRadius) {
                        applyBeamDamage(distToPlayer, 1.5f);
                    }

                    // tinnitusPlayed makes this sound play at most once per laser, even though
                    // EXPLOSION lasts 120 ticks.
                    if (!tinnitusPlayed && distToPlayer < 150.0f * power) {
                        float volume = (float)(1.0 - distToPlayer / (150.0f * power)) * 2.0f;
                        mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                                OrbitalSounds.TINNITUS.get(), SoundSource.MASTER,
                                Math.min(volume, 0.1f), 1.0f, false);
                        tinnitusPlayed = true;
                        Orbital.LOGGER.info("Tinitus sound played at volume: " + volume);
                    }

                    if (distToPlayer < 100.0f * power) {
                        float shakeIntensity = (float)(1.0 - distToPlayer / (100.0f * power));
                        // Explosion shake is the strongest: up to 20 at the target, falling to 0
                        // at 100*power.
                        applyCameraShake(shakeIntensity * 20.0f, shakeIntensity * 5.0f);
                    }
                    break;

                case POST_IMPACT:
                    if (distToPlayer < 50.0f * power && phaseTick % 5 == 0) {
                        // The residual shake fades as POST_IMPACT progresses and is refreshed
                        // every fifth phase tick.
                        float residualShake = (1.0f - getPhaseProgress()) * 0.5f;
                        applyCameraShake(residualShake, residualShake * 0.2f);
                    }
                    break;
            }
        }

        /**
         * Only the targets are set here; the values are reached gradually by the spring in
         * updateSmoothShake. Each target is a random value centered by subtracting 0.5 and then
         * scaled by the intensity. Roll uses twice rollIntensity.
         */
        private void applyCameraShake(float intensity, float rollIntensity) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                float randomX = (mc.f_91074_.m_217043_().m_188501_() - 0.5f) * intensity;
                float randomY = (mc.f_91074_.m_217043_().m_188501_() - 0.5f) * intensity;
                float randomRoll = (mc.f_91074_.m_217043_().m_188501_() - 0.5f) * rollIntensity * 2.0f;

                targetShakeX = randomX;
                targetShakeY = randomY;
                targetRoll = randomRoll;
            }
        }

        /**
         * Applique des dégâts au joueur côté serveur
         */
        private void applyBeamDamage(double distToPlayer, float baseDamage) {
            // totalTick, not phaseTick, sets the rhythm, so a packet goes out on every fifth
            // overall tick regardless of phase changes.
            if (totalTick % 5 == 0) {
                float damageMultiplier = 1.0f;

                // Within the beam radius damage is tripled, within 1.5 times it damage is doubled,
                // and elsewhere it is unchanged. For example, with base 5 inside the beam at power
                // 2, the result is 5*3*2 = 30.
                if (distToPlayer < beamRadius) {
                    damageMultiplier = 3.0f;
                } else if (distToPlayer < beamRadius * 1.5) {
                    damageMultiplier = 2.0f;
                }

                float finalDamage = baseDamage * damageMultiplier * power;

                OrbitalPackets.sendToServer(new ApplyLaserDamagePacket(finalDamage));
            }
        }

        /**
         * Does nothing if mc.f_91073_ is null, and in that case the server explosion packet is not
         * sent either.
         */
        private void createExplosion() {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;

            // The integer cast truncates, so power 1.5 gives a radius of 22.
            int radius = (int)(15 * power);

            OrbitalPackets.sendToServer(new TriggerOrbitalExplosionPacket(targetPos, power));

            // The loop bounds compare against a float, so power 1.5 gives 750 particles in the
            // first burst, 300 in the second and 450 in the third.
            for (int i = 0; i < 500 * power; i++) {
                double offsetX = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * radius * 2;
                double offsetY = mc.f_91073_.f_46441_.m_188500_() * radius;
                double offsetZ = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * radius * 2;

                mc.f_91073_.m_7106_(ParticleTypes.f_123812_,
                        targetPos.f_82479_ + offsetX,
                        targetPos.f_82480_ + offsetY,
                        targetPos.f_82481_ + offsetZ,
                        0, 0.5, 0);
            }

            // This second burst spreads over 1.5 times the horizontal extent and twice the height
            // of the first.
            for (int i = 0; i < 200 * power; i++) {
                double offsetX = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * radius * 3;
                double offsetY = mc.f_91073_.f_46441_.m_188500_() * radius * 2;
                double offsetZ = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * radius * 3;

                mc.f_91073_.m_7106_(ParticleTypes.f_123755_,
                        targetPos.f_82479_ + offsetX,
                        targetPos.f_82480_ + offsetY,
                        targetPos.f_82481_ + offsetZ,
                        0, 0.2, 0);
            }

            // This third burst is packed into a tighter box, but each particle gets its own random
            // velocity.
            for (int i = 0; i < 300 * power; i++) {
                double offsetX = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * radius;
                double offsetY = mc.f_91073_.f_46441_.m_188500_() * radius;
                double offsetZ = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * radius;

                double velX = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 2;
                double velY = mc.f_91073_.f_46441_.m_188500_() * 2;
                double velZ = (mc.f_91073_.f_46441_.m_188500_() - 0.5) * 2;

                mc.f_91073_.m_7106_(ParticleTypes.f_123744_,
                        targetPos.f_82479_ + offsetX,
                        targetPos.f_82480_ + offsetY,
                        targetPos.f_82481_ + offsetZ,
                        velX, velY, velZ);
            }

            // The blast sound plays at the target with volume 10*power and pitch 0.5.
            mc.f_91073_.m_7785_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                    SoundEvents.f_11913_, SoundSource.MASTER,
                    10.0f * power, 0.5f, false);

            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(Component.m_237113_(""), true);
            }

            Orbital.LOGGER.info("CLIENT: Massive explosion visual effects at " + targetPos);
        }

        // Méthode render simplifiée : aucun rendu n'est effectué
        public void render(PoseStack poseStack) {
            // Produces no output in any phase.
            if (currentPhase == Phase.PRESAGE) return;
        }

        public Vec3 getTargetPos() { return targetPos; }
        public Phase getCurrentPhase() { return currentPhase; }
        public int getPhaseTick() { return phaseTick; }
        /**
         * Gives the same ratio as the progress value computed in updateVisualParameters. The
         * divisor is never zero because every duration is positive.
         */
        public float getPhaseProgress() { return (float) phaseTick / currentPhase.duration; }
        public float getBeamRadius() { return beamRadius; }
        public float getBeamIntensity() { return beamIntensity; }
        public float getImpactRadius() { return impactRadius; }
        public float getShockwaveRadius() { return shockwaveRadius; }
        public float getFlashIntensity() { return flashIntensity; }
        public float getPower() { return power; }
        public boolean isFinished() { return finished; }

        // Fonctions d'easing
        private float easeInQuad(float t) { return t * t; }
        private float easeOutQuad(float t) { return t * (2 - t); }
        /**
         * The input t is expected to be between 0 and 1. The two branches meet at t=0.5, where
         * both give 0.5.
         */
        private float easeInOutCubic(float t) {
            return t < 0.5f ? 4 * t * t * t : 1 - (float)Math.pow(-2 * t + 2, 3) / 2;
        }
        private float easeOutCubic(float t) { return 1 - (float)Math.pow(1 - t, 3); }
    }
}
