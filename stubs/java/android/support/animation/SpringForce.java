// Stand-in for the support library's spring animation (android.support.animation, artefact
// support-dynamic-animation), which no registry serves under this package: the spring a
// SpringAnimation follows, a mass of 1 on a spring of the given stiffness and damping ratio,
// resting at the final position.
package android.support.animation;

public class SpringForce {

    /** Critically damped: reaches the rest position without passing it. */
    public static final float DAMPING_RATIO_NO_BOUNCY = 1f;

    float finalPosition;
    float dampingRatio = 0.5f;
    float stiffness = 1500f;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    /** Position at t seconds after release from start at rest. */
    float positionAt(float start, float t) {
        double omega = Math.sqrt(stiffness);
        double zeta = dampingRatio;
        double a = start - finalPosition;
        double x;
        if (zeta < 1) {
            double omegaD = omega * Math.sqrt(1 - zeta * zeta);
            x = Math.exp(-zeta * omega * t)
                    * (a * Math.cos(omegaD * t) + zeta * omega * a / omegaD * Math.sin(omegaD * t));
        } else if (zeta == 1) {
            x = a * (1 + omega * t) * Math.exp(-omega * t);
        } else {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double r1 = -zeta * omega + root;
            double r2 = -zeta * omega - root;
            double c1 = -a * r2 / (r1 - r2);
            double c2 = a * r1 / (r1 - r2);
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
        }
        return (float) (finalPosition + x);
    }

    /** Seconds until the motion has died down to well under a pixel. */
    float settleTime(float start) {
        double a = Math.abs(start - finalPosition);
        if (a < 0.1) {
            return 0f;
        }
        double decay = Math.min(dampingRatio, 1.0) * Math.sqrt(stiffness);
        if (dampingRatio > 1) {
            decay = Math.sqrt(stiffness) * (dampingRatio - Math.sqrt(dampingRatio * dampingRatio - 1));
        }
        // The envelope a * (1 + omega t) * e^(-decay t) is then below 0.1.
        return (float) ((Math.log(a / 0.1) + 3) / decay);
    }
}
