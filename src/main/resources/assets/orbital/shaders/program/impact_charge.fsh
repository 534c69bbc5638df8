#version 150

uniform sampler2D DiffuseSampler;
uniform float ChargeProgress;
uniform vec2 ImpactCenter;
uniform float Time;
uniform float ChargeRadius;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // ImpactCenter is the target on screen, 0..1 from the top left.
    vec2 toCenter = vec2(ImpactCenter.x, 1.0 - ImpactCenter.y) - texCoord;
    float inside = 1.0 - smoothstep(0.0, max(ChargeRadius, 0.001), length(toCenter));
    // Within the charge's radius the picture is pulled towards the target, more as the charge grows, and glows.
    float pull = ChargeProgress * inside * (0.03 + 0.01 * sin(Time * 8.0));
    vec3 color = texture(DiffuseSampler, texCoord + toCenter * pull).rgb;
    fragColor = vec4(color + vec3(0.5, 0.8, 1.0) * ChargeProgress * inside, 1.0);
}
